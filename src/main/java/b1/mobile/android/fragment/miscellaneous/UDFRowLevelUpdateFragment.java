/*
 * Row-level update editor whose doInitial always clones and builds from the object, without the
 * base version's null and metadata checks. The object must therefore already carry field metadata.
 * The moduleName argument is not stored.
 */
package b1.mobile.android.fragment.miscellaneous;

import android.view.Menu;
import android.view.MenuInflater;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMDList;

public class UDFRowLevelUpdateFragment extends UDFUpdateFragment {

    public UDFRowLevelUpdateFragment(BaseBusinessObject mbo, String moduleName) {
        super(mbo);

    }

    @Override
    public void additionalInitUDFonDataAccessSuccess() {
        super.additionalInitUDFonDataAccessSuccess();
    }

    @Override
    public void doInitial() {
        // No empty-list case here, so onActivityCreated fetches only if the cloned list produced
        // no rows.
        udfList = UserFieldsMDList.getClonedUDFValueFromMBO(mbo);
        udfList.formatDateFieldsValueToReadable();
        buildDataSource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
