/*
 * List of sales tax codes read through DataAccessObject. loadData passes the caller's listener to
 * the inherited get call, and getData returns the backing collection itself.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.dao.DataAccessObject;
import app.mobile.dao.access.DataAccess;
import app.mobile.mbo.access.DataLoadable;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.dao.access.DataAccessListener;

/**
 * Business object that represents the list of sales tax codes
 */
public class SalesTaxCodeList extends BaseBusinessObjectList<SalesTaxCode> implements DataLoadable {

    private static SalesTaxCodeList mInstance;
    private boolean isDataLoaded;

    public SalesTaxCodeList() {
        super();
        isDataLoaded = false;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    /**
     * Builds one shared instance on the first call, holding a single code whose code and name are
     * empty. Unlike ProjectList, no blank is added again when data is deserialized.
     */
    public static SalesTaxCodeList getInstance() {
        if (mInstance == null) {
            mInstance = new SalesTaxCodeList();
            SalesTaxCode code = new SalesTaxCode();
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
