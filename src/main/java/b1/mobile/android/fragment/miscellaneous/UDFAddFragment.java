/*
 * Add-mode user-defined-field editor that reuses the base editor unchanged except for a flag
 * enabling per-field filtering by stored preferences.
 */
package b1.mobile.android.fragment.miscellaneous;

import android.view.Menu;
import android.view.MenuInflater;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import b1.mobile.mbo.base.BaseBusinessObject;

//@formatter:off
@ClassInfo(description = "getTitle")
public class UDFAddFragment extends UDFEditBaseFragment implements IDataChangeListener
{
    //@formatter:on

    private boolean isFromService = false;

    /**
     * This constructor leaves isFromService false and moduleName null, so the preference filter in
     * buildDataSource is never applied.
     */
    public UDFAddFragment(BaseBusinessObject mbo) {
        super(mbo);

    }

    /**
     * moduleName becomes the prefix of the preference keys read by isLocalUdfOpen.
     */
    public UDFAddFragment(BaseBusinessObject mbo, boolean isFromService, String moduleName) {
        super(mbo);
        this.isFromService = isFromService;
        this.moduleName = moduleName;
    }

    //@formatter:off
    @Override
    public String getTitle()
    {//@formatter:on
        return super.getTitle();

    }

    @Override
    protected boolean isFromService() {
        return isFromService;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
    }

}
