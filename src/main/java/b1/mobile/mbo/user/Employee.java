package b1.mobile.mbo.user;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Employee linked to an application user; read from the server by ApplicationUserID
 * (LoginUser sets it to the user's InternalKey).
 */
public class Employee extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "ApplicationUserID")
    public String ApplicationUserID;

    @Override
    public String getKeyValue() {
        return ApplicationUserID;
    }
}
