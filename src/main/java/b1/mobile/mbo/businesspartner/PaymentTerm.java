/*
 * Carries a payment-terms group number and group name, both API-mapped, and adds no behaviour of
 * its own.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class PaymentTerm extends BaseBusinessObject {
    @BaseApi.ApiMeta(name = "GroupNumber")
    public String groupNumber;

    @BaseApi.ApiMeta(name = "PaymentTermsGroupName")
    public String paymentTermsGroupName;


}
