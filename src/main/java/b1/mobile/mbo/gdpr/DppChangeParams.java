/*
 * Holds the start date and time sent under DppChangeParams in a GDPR check; both default to empty
 * strings.
 */
package b1.mobile.mbo.gdpr;

import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.mbo.base.BaseBusinessObject;

public class DppChangeParams extends BaseBusinessObject {
    @ApiMeta(name = "FromDate")
    public String fromDate = "";

    @ApiMeta(name = "FromTime")
    public String fromTime = "";
}
