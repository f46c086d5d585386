/*
 * A solution key matched by SolutionCode, and judged fresh by its last update date alone.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;

public class SolutionKey extends BaseKey {

    @BaseApi.ApiMeta(name = "SolutionCode")
    public String SolutionCode;
    @BaseApi.ApiMeta(name = "LastUpdateDate")
    public String lastUpdateDate;

    @Override
    protected String getUpdateDate() {
        return lastUpdateDate;
    }

    @Override
    protected String getUpdateTime() {
        // No time exists for solutions, so only the date decides.
        return null;
    }
}
