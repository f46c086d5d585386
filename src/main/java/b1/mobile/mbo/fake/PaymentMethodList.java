/*
 * Keeps one shared, lazily created list of payment methods that is replaced wholesale through
 * setData and read through getData. It reports itself as loaded, and loadData does nothing, so it
 * holds only what setData last gave it.
 */
package b1.mobile.mbo.fake;

import app.mobile.mbo.access.DataLoadable;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.businesspartner.PaymentMethod;

import java.util.List;

public class PaymentMethodList extends BaseBusinessObjectList<PaymentMethod> implements DataLoadable {
    private static PaymentMethodList mSingleton;
    private boolean isDataLoaded = true;

    public static PaymentMethodList getInstance() {
        if (mSingleton == null) {
            mSingleton = new PaymentMethodList();
        }
        return mSingleton;
    }

    /**
     * Clears before adding, so passing an empty list leaves the collection empty.
     */
    public void setData(List<PaymentMethod> paymentMethodList){
        this.mCollection.clear();
        this.mCollection.addAll(paymentMethodList);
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
