/*
 * Update-mode user-defined-field editor that takes all its editing behaviour from the base
 * fragment. Its overrides call the parent, and the success hook stays empty, matching the base.
 */
package b1.mobile.android.fragment.miscellaneous;

import android.view.Menu;
import android.view.MenuInflater;

import app.mobile.annotation.ClassInfo;
import b1.mobile.mbo.base.BaseBusinessObject;

//@formatter:off
@ClassInfo(description = "getTitle")
public class UDFUpdateFragment extends UDFEditBaseFragment
{
    //@formatter:on

    public UDFUpdateFragment(BaseBusinessObject mbo) {
        super(mbo);

    }

    @Override
    public void additionalInitUDFonDataAccessSuccess() {
    }

    //@formatter:off
    @Override
    public String getTitle()
    {
        //@formatter:on
        return super.getTitle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

}
