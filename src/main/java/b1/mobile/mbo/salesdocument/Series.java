/*
 * A document numbering series. It holds its code, name, group, number range and its default,
 * manual and lock flags as strings mapped by ApiMeta names. Its display text and key value are the
 * name, not the code, and reads go through DataAccessObject.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.android.AppContext;
import b1.mobile.dao.DataAccessObject;
import app.mobile.dao.access.DataAccess;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

public class Series extends BaseBusinessObject {
    @BaseApi.ApiMeta(name = "Series")
    public String code;
    @BaseApi.ApiMeta(name = "Name")
    public String name;
    @BaseApi.ApiMeta(name = "GroupCode")
    public String GroupCode;
    @BaseApi.ApiMeta(name = "NextNumber")
    public String NextNumber;
    @BaseApi.ApiMeta(name = "LastNumber")
    public String LastNumber;
    @BaseApi.ApiMeta(name = "IsDefault")
    public String isDefault;
    @BaseApi.ApiMeta(name = "IsManual")
    public String IsManual;
    @BaseApi.ApiMeta(name = "Locked")
    public String Locked;
    @BaseApi.ApiMeta(name = "SeriesType")
    public String SeriesType;

    @BaseApi.ApiMeta(name = "DocumentTypeParams")
    public DocumentTypeParams Params = new DocumentTypeParams();

    public Series() {

    }

    public boolean IsManual() {
        // Offline, only the stored IsManual flag decides. It is compared with the constant first,
        // so a null flag gives false.
        if (AppContext.isOfflineMode()) {
            return "tYES".equals(IsManual);
        }
        // Online: a series without a last number is manual
        return StringUtils.isEmpty(LastNumber);
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The key is the name, so two series with the same name share a key even when their codes
     * differ.
     */
    @Override
    public String getKeyValue() {
        return name;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

}
