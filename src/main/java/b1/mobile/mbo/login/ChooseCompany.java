/*
 * Carries the company database, user code and database server picked at login; only dbServer is
 * mapped to an API name, and no read data access class is named.
 */
package b1.mobile.mbo.login;

import app.mobile.dao.access.DataAccess;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class ChooseCompany extends BaseBusinessObject {
    public static final String SBO_USER_CODE = "sbo_user_code";
    public static final String COMPANY_DB = "company_database_name";
    public static final String DB_SERVER = "dbserver_name";
    public String companyDB;
    public String sboUserCode;
    @BaseApi.ApiMeta(name = "DB_SERVER")
    public String dbServer;

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return null;
    }
}
