/*
 * Holds one error text from a server error body, mapped from its lang and value fields.
 */
package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ErrorMessage extends BaseBusinessObject {
    @BaseApi.ApiMeta(name = "lang")
    public String language;

    @BaseApi.ApiMeta(name = "value")
    public String description;
}
