/*
 * Holds one add-on record mapped from the server fields Code, Description and Url, with code used
 * as its key and description as its display text.
 */
package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class AddOn extends BaseBusinessObject {
    @BaseApi.ApiMeta(name = "Code")
    public String code;

    @BaseApi.ApiMeta(name = "Description")
    public String description;

    @BaseApi.ApiMeta(name = "Url")
    public String url;

    public String getKeyValue() {
        return code;
    }

    public String toString() {
        return description;
    }
}
