/*
 * Keeps one shared, lazily created list of valid values for a user-defined field. setData replaces
 * the contents, setUdfIndex marks every held value with the field's index, and getData exposes the
 * collection. Loading is a no-op reported as done.
 */
package b1.mobile.mbo.fake;

import app.mobile.mbo.access.DataLoadable;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.udf.ValidValuesMD;

import java.util.List;

public class ValidValuesMDList extends BaseBusinessObjectList<ValidValuesMD> implements DataLoadable {

    private static ValidValuesMDList mSingleton = null;
    private boolean isDataLoaded = true;

    public static ValidValuesMDList getInstance() {
        if (mSingleton == null) {
            mSingleton = new ValidValuesMDList();
        }
        return mSingleton;
    }

    public void setData(List<ValidValuesMD> validValuesMDList){
        this.mCollection.clear();
        this.mCollection.addAll(validValuesMDList);
    }

    /**
     * Stamps the same udfIndex on each value held now. Values added by a later setData are not
     * updated, so call this after setData.
     */
    public void setUdfIndex(int index) {
        for(ValidValuesMD item : mCollection) {
            item.udfIndex = index;
        }
    }

    public Object getData() {
        return mCollection;
    }

    @Override
    public boolean isDataLoaded() {
        return this.isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener listener) {

    }
}
