/*
 * A VAT group with a code and name, keyed by its code. The field named rate is filled from the
 * API's TaxAccount value, so toString prints that account.
 */
package b1.mobile.mbo.salesdocument;

import android.text.TextUtils;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Business object that represents VAT group
 */
public class VatGroup extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "Code")
    public String code;

    @BaseApi.ApiMeta(name = "Name")
    public String name;

    @BaseApi.ApiMeta(name = "TaxAccount")
    public String rate;

    @Override
    public String getKeyValue() {
        return code;
    }

    @Override
    public String toString() {
        // Uses the same layout as SalesTaxCode: "code - name - " followed by the value, or nothing
        // when the value is empty or null.
        return code + " - " + name + " - " + (TextUtils.isEmpty(rate) ? "" : rate);
    }

}
