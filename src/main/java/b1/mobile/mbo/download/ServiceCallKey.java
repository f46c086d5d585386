/*
 * A service call key by serviceCallID; its time is read from UpdatedTime, and isLatest compares it
 * with the local call.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;

public class ServiceCallKey extends BaseKey {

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
