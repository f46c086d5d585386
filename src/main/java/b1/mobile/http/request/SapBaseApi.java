/*
 * Provides the default base URL for entity requests by appending /sap/ to the connection's
 * b1a_Path, e.g. P becomes P/sap/.
 */
package b1.mobile.http.request;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.login.Connect;

public class SapBaseApi extends BaseApi {

    public static String getSapUrl() {
        return String.format("%s%s", Connect.getInstance().b1a_Path, "/sap/");
    }

    protected SapBaseApi() {
        super(null, null, null, null);
    }
}
