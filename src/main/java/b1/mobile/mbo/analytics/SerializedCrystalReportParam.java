package b1.mobile.mbo.analytics;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

import org.json.JSONArray;

/**
 * This class is used to create request body which will be used in SLD.
 */
public class SerializedCrystalReportParam extends BaseBusinessObject {
    public CrystalReportParam param;

    @BaseApi.ApiMeta(name = "name")
    public String name;

    @BaseApi.ApiMeta(name = "type")
    public String type;

    public String mValueFrom;
    public String mValueTo;

    /**
     * A JSON array of arrays, one inner array per value entry.
     */
    public JSONArray value = new JSONArray();

    /**
     * create a serialized cr param
     *
     * @param param the original version
     */
    public SerializedCrystalReportParam(CrystalReportParam param) {
        this.name = param.mName;
        this.type = param.getTypeString();
        this.mValueFrom = param.mValueFrom;
        this.mValueTo = param.mValueTo;
        // This must be assigned before initValue, which reads param's range kind and multi-value
        // flag.
        this.param = param;
        initValue(mValueFrom, mValueTo);
    }

    /**
     * create a standalone serialized param for document
     */
    public SerializedCrystalReportParam(String mName, String mType, String valueFrom) {
        this.name = mName;
        this.type = mType;
        this.mValueFrom = valueFrom;
        initValueFrom(mValueFrom);
    }

    /**
     * create "values" Json part
     *
     * @param valueFrom value from
     * @param valueTo   value to
     */
    private void initValue(String valueFrom, String valueTo) {
        // A discrete multi-value "A,B" gives [["A"],["B"]]. Otherwise one inner array is used, so
        // "A" with valueTo "B" gives [["A","B"]]. An empty valueFrom still yields one "" entry.
        String[] split = valueFrom.split(",");
        JSONArray jsonArray = new JSONArray();
        for (String v : split) {
            if (param.mValueRangeKind == CrystalReportParam.ValueRangeKind.Discrete && param.mAllowMultipleValue) {
                JSONArray discrete = new JSONArray();
                discrete.put(v);
                value.put(discrete);
            } else {
                jsonArray.put(valueFrom);
                if (!StringUtils.isEmpty(valueTo)) {
                    jsonArray.put(valueTo);
                }
                value.put(jsonArray);
                break;
            }
        }
    }

    /**
     * create "values" Json part
     *
     * @param valueFrom value from
     */
    private void initValueFrom(String valueFrom) {
        // Each comma part becomes its own inner array, so "A,B" gives [["A"],["B"]]. param stays
        // null on this path.
        String[] split = valueFrom.split(",");
        for (String v : split) {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(v);
            value.put(jsonArray);
        }
    }

}
