package b1.mobile.json;

import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import app.mobile.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializes report parameter lists. Any other target gives null. The base JSON's "values" string
 * goes through serializeBody. If that key is missing, the error is logged and the base JSON text
 * is returned.
 */
public class ReportParamSerializer extends BusinessObjectSerializer {
    public ReportParamSerializer(Object target) {
        super(target);
    }

    @Override
    public String serialize() throws IllegalAccessException {
        String result = null;
        try {
            if (target instanceof SerializedCrystalReportParamList) {
                result = super.serialize();
                JSONObject object = new JSONObject(result);
                result = ((SerializedCrystalReportParamList) target).serializeBody(object.getString("values"));
            }
        } catch (JSONException e) {
            Logger.error(e, e.getMessage());
        }
        return result;
    }
}
