package b1.mobile.mbo.businesspartner;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/**
 * Shared list of payment terms, offered by the document edit form.
 */
public class PaymentTermsTypes extends CachedBusinessObjectList<PaymentTermsType> {
    private static PaymentTermsTypes mInstance;

    public static PaymentTermsTypes getInstance() {
        if (mInstance == null) {
            mInstance = new PaymentTermsTypes();
        }
        return mInstance;
    }
}
