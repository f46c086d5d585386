/*
 * Holds the connection settings returned at login in a shared object. After the base class fills
 * the fields, deserializeFromJSON cuts the B1A URL down to scheme, host and optional port and
 * copies it into the shared object. resetInstance swaps in a fresh object for later getInstance
 * calls, and isService tells the service add-on identifier apart from the default sales one.
 */
package b1.mobile.mbo.login;

import android.text.TextUtils;

import app.mobile.util.Logger;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;

import app.mobile.dao.access.DataAccess;

/**
 * Business object to operate connect
 */
public class Connect extends BaseBusinessObject {

    public static final String SERVICE_ID = "B1ServiceAndroid";
    public static final String SALES_ID = "B1SalesAndroid";

    @BaseApi.ApiMeta(name = "B1AUrl", required = true)
    public String b1a_Path;

    public String sld_Path;

    @BaseApi.ApiMeta(name = "DBInstance")
    public String DBInstance;

    @BaseApi.ApiMeta(name = "UserName")
    public String userName;

    @BaseApi.ApiMeta(name = "CompanyDB")
    public String companyDB;

    @BaseApi.ApiMeta(name = "CustomerPermissionCode", required = true)
    public String CustomerPermissionCode;

    @BaseApi.ApiMeta(name = "LeadPermissionCode", required = true)
    public String LeadPermissionCode;

    @BaseApi.ApiMeta(name = "SBOUserCode", required = true)
    public String sboUserCode;

    @BaseApi.ApiMeta(name = "EnableDomainUser")
    public String enableDomainUser;

    @BaseApi.ApiMeta(name = "MobileServiceVersion", required = true)
    public String currentMobileServiceVersion;

    @BaseApi.ApiMeta(name = "AddonIdentifier")
    public String AddonIdentifier = SALES_ID;

    static Connect _instance = new Connect();

    private Connect() {
    }

    public static Connect getInstance() {
        return _instance;
    }

    @Override
    public void deserializeFromJSON(Object jsonObject) throws JSONException {
        super.deserializeFromJSON(jsonObject);
        b1a_Path = normalizeB1aPath(b1a_Path);
        // Copies the normalized path into the shared object too, so it is updated even when
        // deserialization ran on a different object.
        _instance.b1a_Path = b1a_Path;
    }

    public static void resetInstance() {
        _instance = new Connect();
    }

    public static String normalizeB1aPath(String strPath) {
        if (TextUtils.isEmpty(strPath)) {
            return "";
        }

        String normalizedPath = "";
        try {
            URI b1aUri = new URI(strPath);
            // A string without scheme or host, such as "srv/b1a", yields an empty string rather
            // than a partial URL.
            if (b1aUri.getScheme() == null || b1aUri.getHost() == null) {
                return normalizedPath;
            }
            if (b1aUri.getPort() != -1) {
                normalizedPath = String.format("%s://%s:%s", b1aUri.getScheme(), b1aUri.getHost(),
                        b1aUri.getPort());
            } else {
                normalizedPath = String.format("%s://%s", b1aUri.getScheme(), b1aUri.getHost());
            }
        } catch (URISyntaxException e) {
            // Unparsable input is logged and the empty result is returned.
            Logger.error(e, "error occurs on parsing b1a_Path");
        }

        return normalizedPath;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return null;
    }


    /**
     * False for the default sales identifier; true only once deserialization stores the service
     * identifier.
     */
    public boolean isService() {
        return AddonIdentifier.equals(SERVICE_ID);
    }
}
