package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class PaymentTermsType extends BaseBusinessObject {

    /**
     * The group number of the payment terms type.
     */
    @BaseApi.ApiMeta(name = "GroupNumber")
    public int groupNumber = 0;
    /**
     * The group name of the payment terms type.
     */
    @BaseApi.ApiMeta(name = "PaymentTermsGroupName")
    public String paymentTermsGroupName = "";

    public PaymentTermsType() {

    }

    @Override
    public String getKeyValue() {
        return Integer.toString(groupNumber);
    }

    @Override
    public String toString() {
        // Defaults to empty, so this never returns null unless the field is set to null.
        return paymentTermsGroupName;
    }
}
