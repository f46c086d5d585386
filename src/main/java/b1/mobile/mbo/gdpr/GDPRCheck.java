/*
 * Carries one GDPR change check. The stored date and time go out in the nested DppChangeParams,
 * and the reply's HasChanged, FromDate and FromTime map onto the flat fields through their ApiMeta
 * names.
 */
package b1.mobile.mbo.gdpr;

import android.text.TextUtils;

import b1.mobile.http.base.BaseApi.ApiMeta;
import b1.mobile.mbo.base.BaseBusinessObject;

/*
 * class of GDPRCheck Entry and Retrieve  for GDPR Handle
 *
 */
public class GDPRCheck extends BaseBusinessObject {

    /**
     * These are the preference keys under which the date and time of the last check are stored and
     * read.
     */
    public static final String GDPR_FROM_DATE = "GDPR_FROM_DATE";
    public static final String GDPR_FROM_TIME = "GDPR_FROM_TIME";

    @ApiMeta(name = "HasChanged")
    public String hasChanged;

    @ApiMeta(name = "FromDate")
    public String fromDate;

    @ApiMeta(name = "FromTime")
    public String fromTime;

    @ApiMeta(name = "DppChangeParams")
    public DppChangeParams dppChangeParams = new DppChangeParams();

    /**
     * Only non-empty values are copied, so a null or empty argument leaves that parameter at its
     * empty-string default.
     */
    public GDPRCheck(String fromDate, String fromTime) {
        if (!TextUtils.isEmpty(fromDate)) {
            dppChangeParams.fromDate = fromDate;
        }

        if (!TextUtils.isEmpty(fromTime)) {
            dppChangeParams.fromTime = fromTime;
        }
    }
}
