package b1.mobile.mbo.gdpr;

import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.mbo.base.BaseBusinessObject;

/*
 * class of GDPRServerTime Entry and Retrieve  for GDPR Handle
 *
 */
public class GDPRServerTime extends BaseBusinessObject {
    /**
     * API names differ from field names: Date fills fromDate and Time fills fromTime.
     */
    @ApiMeta(name = "Date")
    public String fromDate;

    @ApiMeta(name = "Time")
    public String fromTime;
}
