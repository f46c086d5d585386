/*
 * Keeps one shared, lazily created list of addresses that callers fill through setData and read
 * back through getData. It reports itself as loaded, and loadData does nothing, so the contents
 * are whatever setData last supplied.
 */
package b1.mobile.mbo.fake;

import app.mobile.mbo.access.DataLoadable;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.businesspartner.Address;

import java.util.List;

public class AddressList extends BaseBusinessObjectList<Address> implements DataLoadable {

    private static AddressList mSingleton = null;
    private boolean isDataLoaded = true;

    public static AddressList getInstance() {
        if (mSingleton == null) {
            mSingleton = new AddressList();
        }
        return mSingleton;
    }

    /**
     * Replaces the previous contents entirely. The elements of the given list are added, but the
     * list object itself is not kept.
     */
    public void setData(List<Address> addressList){
        this.mCollection.clear();
        this.mCollection.addAll(addressList);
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
