/*
 * Wraps org.json's opt accessors so that absent keys yield null rather than defaults.
 */
package app.mobile.util;

import org.json.JSONObject;

public class JsonUtils {
    public static Long getLongOrNull(JSONObject jsonObject, String propertyName) {
        // opt is null only for a missing key; an explicit JSON null passes and optLong then
        // returns 0.
        if (jsonObject.opt(propertyName) != null)
            return jsonObject.optLong(propertyName);
        else return null;
    }

    public static String getStringOrNull(JSONObject jsonObject, String propertyName) {
        return jsonObject.isNull(propertyName) ? null : jsonObject.optString(propertyName, null);
    }

    public static JSONObject getJsonObject(JSONObject jsonObject, String propertyName) {
        return jsonObject.optJSONObject(propertyName);
    }
}
