/*
 * List of VAT groups read through DataAccessObject. loadData passes the caller's listener to the
 * inherited get call, and getData hands out the backing collection itself.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.dao.DataAccessObject;
import app.mobile.dao.access.DataAccess;
import app.mobile.mbo.access.DataLoadable;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.dao.access.DataAccessListener;

/**
 * Business object that represents list of VAT group
 */
public class VatGroupList extends BaseBusinessObjectList<VatGroup> implements DataLoadable {

    private static VatGroupList mInstance;
    private boolean isDataLoaded;

    public VatGroupList() {
        super();
        isDataLoaded = false;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    /**
     * Builds the shared instance on the first call, starting with one blank group whose code and
     * name are empty. Later calls return that same object, whatever it has since been loaded with.
     */
    public static VatGroupList getInstance() {
        if (mInstance == null) {
            mInstance = new VatGroupList();
            VatGroup code = new VatGroup();
            code.code = "";
            code.name = "";
            mInstance.add(code);
        }
        return mInstance;
    }

    public Object getData() {
        return mCollection;
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener listener) {
        get(listener);
    }

}
