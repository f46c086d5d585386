/*
 * A sales tax code holding code, name and rate strings, keyed by its code.
 */
package b1.mobile.mbo.salesdocument;

import android.text.TextUtils;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Business object that represents Sales tax code value
 */
public class SalesTaxCode extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "Code")
    public String code;

    @BaseApi.ApiMeta(name = "Name")
    public String name;

    @BaseApi.ApiMeta(name = "Rate")
    public String rate;

    @Override
    public String getKeyValue() {
        return code;
    }

    @Override
    public String toString() {
        // An empty or null rate leaves a trailing separator. For example, code "S1", name "Std"
        // and rate "" give "S1 - Std - ", and a null code or name prints as "null".
        return code + " - " + name + " - " + (TextUtils.isEmpty(rate) ? "" : rate);
    }

}
