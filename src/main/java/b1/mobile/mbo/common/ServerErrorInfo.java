/*
 * Holds a server error's numeric code and its message, kept as a nested ErrorMessage.
 */
package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ServerErrorInfo extends BaseBusinessObject {
    @BaseApi.ApiMeta(name = "code")
    public long errorCode;

    @BaseApi.ApiMeta(name = "message")
    public ErrorMessage errorMessage;
}
