/*
 * Moves user-defined field values between JSON text and UserFieldsMD entries or business-object
 * fields. Reading parses the JSON and copies each field's value, plus a description taken from its
 * valid values. Writing puts each field ID and value into a JSONObject, with empty values passed
 * as null. JSON errors are logged and leave the target as it was.
 */
package b1.mobile.businesslogic.servicecall;

import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import app.mobile.util.ListUtils;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;
import app.mobile.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFieldsJson {

	public static void applyJsonValue(String curUserFieldLinkJson, UserFieldsMD userField) {
		try {
			JSONObject jsonObject = new JSONObject(curUserFieldLinkJson);
			// A key absent from the JSON sets value to null.
			userField.value = jsonObject.has(userField.fieldID) ? jsonObject.optString(userField.fieldID) : null;
			if (StringUtils.isEmpty(userField.value)) {
				userField.valueDescription = userField.value;
			} else { // !StringUtils.isEmpty(userField.value)
				// When the value matches none of the valid values, valueDescription keeps whatever
				// it held before.
				if (UserFieldsHelper.hasValidValues(userField)) {
					List<ValidValuesMD> validValues = userField.validValuesMD;
					for (ValidValuesMD validValue : validValues) {
						if (userField.value.equals(validValue.getValue())) {
							userField.valueDescription = validValue.getDescription();
							break;
						}
					}
				}
			}
			
		} catch (JSONException e) {
			Logger.error(e, e.getMessage());
		}
	}

	public static void setFieldFromJson(String fieldId, String json, BaseBusinessObject bo) {
		try {
			JSONObject objJson = new JSONObject(json);
			// optString yields "" for a missing key, so a missing value and an empty one both end
			// up as null in the field named fieldId.
			String value = objJson.optString(fieldId);
			if (StringUtils.isEmpty(value)) {
				value = null; // empty values are stored as null
			}
			ReflectUtils.setFieldValue(bo, ReflectUtils.findField(bo.getClass(), fieldId), value);
		} catch (JSONException e) {
			Logger.error(e, e.getMessage());
		} catch (IllegalAccessException e) {
			Logger.error(e, e.getMessage());
		}
	}

	public static void applyJsonToFields(String curUserFieldLinkJson, List<UserFieldsMD> userFields) {
		if (ListUtils.isNotEmpty(userFields)) {
			for (UserFieldsMD mdUDF : userFields) {
				// The JSON text is parsed again for every field.
				applyJsonValue(curUserFieldLinkJson, mdUDF);
			}
		}
	}

	public static void putNullableString(JSONObject jsonOuter, String key, String value) {
		try {
			// org.json removes the key when put is given null, so empty values leave the key
			// absent.
			jsonOuter.put(key, StringUtils.isEmpty(value) ? null : value);
		} catch (JSONException e) {
			Logger.error(e, e.getMessage());
		}
	}

	public static void putUserFields(JSONObject jsonOuter, List<UserFieldsMD> userFields) {
		if (ListUtils.isNotEmpty(userFields)) {

			int numUserFields = userFields.size();
			for (int i = 0; i < numUserFields; i++) {
				UserFieldsJson.putField(jsonOuter, userFields.get(i).fieldID, userFields.get(i).value);
			}
		}
	}

	public static void putField(JSONObject jsonOuter, String fieldName, String value) {
		putNullableString(jsonOuter, fieldName, value);
	}
}
