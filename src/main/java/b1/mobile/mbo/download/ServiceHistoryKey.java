/*
 * A service history key matched locally by service call ID; its UpdatedTime and UpdateDate decide
 * through isLatest whether it is downloaded again.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;

public class ServiceHistoryKey extends BaseKey {

    @BaseApi.ApiMeta(name = "ServiceCallID")
    public String serviceCallID;

    @BaseApi.ApiMeta(name = "UpdateDate")
    public String updateDate;
    @BaseApi.ApiMeta(name = "UpdatedTime")
    public String updatedTime;

    @Override
    protected String getUpdateDate() {
        return updateDate;
    }

    @Override
    protected String getUpdateTime() {
        return updatedTime;
    }
}
