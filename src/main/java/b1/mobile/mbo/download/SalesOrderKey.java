/*
 * A sales order key identified by docEntry, carrying the update date and time that isLatest
 * compares against the local order.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;

public class SalesOrderKey extends BaseKey {

    @BaseApi.ApiMeta(name = "DocEntry")
    public String docEntry;
    @BaseApi.ApiMeta(name = "UpdateDate")
    public String updateDate;
    @BaseApi.ApiMeta(name = "UpdateTime")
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
