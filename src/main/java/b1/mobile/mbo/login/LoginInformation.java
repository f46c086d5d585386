/*
 * Keeps the server's login response (product flavour, database details, SSO flag and company list)
 * in a shared object and answers questions about it. Every constructor call replaces that object,
 * so the most recently built one is what getInstance returns. isOPLogin falls back to a stored
 * preference when Product names neither flavour, and isSQL always reads one, overwriting DBType.
 */
package b1.mobile.mbo.login;

import android.text.TextUtils;

import app.mobile.android.AppContext;
import app.mobile.android.Application;
import app.mobile.dao.access.DataAccess;
import app.mobile.util.PrefsStore;
import app.mobile.util.StringUtils;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.fake.authenticate.CompanyEntity;

import java.util.ArrayList;

public class LoginInformation extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "DBInstance")
    public String DBInstance;

    @BaseApi.ApiMeta(name = "DBInstanceID")
    public String DBInstanceID;

    @BaseApi.ApiMeta(name = "MobileServiceVersion")
    public String MobileServiceVersion;

    @BaseApi.ApiMeta(name = "SSOEnabled")
    public String SSOEnabled;

    @BaseApi.ApiMeta(name = "ImpersonatedUser")
    public String impersonatedUser;

    @BaseApi.ApiMeta(name = "DBType")
    public String DBType;

    @BaseApi.ApiMeta(name = "Product")
    public String Product;

    @BaseApi.ApiMeta(name = "CompanyInformation")
    public ArrayList<CompanyEntity> CompanyList;

    public static final String DB_TYPE = "DB_TYPE";
    public static final String OD = "OD";
    public static final String OP = "OP";
    public static final String DB_HANA = "HANADB";

    private static LoginInformation _instance = new LoginInformation();

    public LoginInformation() {
        // Replaces the shared object, so one created to receive a new response becomes current
        // immediately.
        _instance = this;
    }

    public static LoginInformation getInstance() {
        return _instance;
    }

    public boolean isValid() {
        return isOD() || isOP();
    }

    public boolean isSSOEnabled() {
        if (StringUtils.isEmpty(SSOEnabled)) {
            return false;
        }
        // Case-sensitive: only the exact string "true" enables SSO; null, empty or "TRUE" give
        // false.
        return SSOEnabled.equals("true");
    }

    public boolean isOD() {
        if (StringUtils.isEmpty(Product)) {
            return false;
        }
        return Product.equals(OD);
    }

    public boolean isOP() {
        if (StringUtils.isEmpty(Product)) {
            return false;
        }
        return Product.equals(OP);
    }

    /**
     * Reads the shared object, not this one. Since OP and OD differ, the first two branches cover
     * a Product equal to either; an empty or other value goes to the preference, which defaults to
     * true and so to OP, and is written back so later calls answer directly.
     */
    public boolean isOPLogin() {
        if (getInstance().isOP() && !getInstance().isOD()) {
            return true;
        }

        if (getInstance().isOD() && !getInstance().isOP()) {
            return false;
        }

        // Product is ambiguous: fall back to the stored preference
        Application application = AppContext.getInstance().getApplication();
        PrefsStore prefsStore = new PrefsStore(application);
        if (prefsStore.getBoolean(OP, true)) {
            getInstance().Product = OP;
        } else {
            getInstance().Product = OD;
        }
        return getInstance().isOP();
    }

    public boolean isSQL() {
        Application application = AppContext.getInstance().getApplication();
        PrefsStore prefsStore = new PrefsStore(application);
        // The preference is reread on each call and replaces any DBType from the server; empty or
        // HANADB means not SQL, any other non-empty value means SQL.
        DBType = prefsStore.getString(DB_TYPE);
        if (TextUtils.isEmpty(DBType) || DBType.equals(DB_HANA)) {
            return false;
        }
        return true;
    }

    public String getCompanyLocalization(String company) {
        if (CompanyList == null) {
            return null;
        }

        String localization = null;
        // Returns the localization of the first company whose name matches exactly, or null when
        // the list is absent or nothing matches.
        for (CompanyEntity companyEntity : CompanyList) {
            if (companyEntity.company.equals(company)) {
                localization = companyEntity.localization;
                break;
            }
        }

        return localization;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return null;
    }
}
