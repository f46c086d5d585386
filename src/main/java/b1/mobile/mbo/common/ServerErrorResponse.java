/*
 * Parses a server error body whose top-level "error" object carries a code and a message, exposing
 * both through the error field.
 */
package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerErrorResponse extends BaseBusinessObject {

	@BaseApi.ApiMeta(name = "error")
	public ServerErrorInfo error;

	/**
	 * The annotation-driven parse runs first. The string is then parsed again so that a "message"
	 * given as a plain string rather than an object still ends up in
	 * error.errorMessage.description, creating the ErrorMessage if needed. JSON errors in this
	 * second pass are only logged.
	 */
	@Override
	public void deserializeFromString(String str) throws JSONException {
		super.deserializeFromJSON(new JSONObject(str));
		JSONObject jsonResponse = null;
		try {
			jsonResponse = new JSONObject(str);
			
			if (jsonResponse != null) {
				JSONObject errorJsonObject = (JSONObject) jsonResponse.get("error");
				Object message = errorJsonObject.get("message");
				if (message instanceof String) {
					if (error.errorMessage == null) {
						error.errorMessage = new ErrorMessage();
					}
					error.errorMessage.description = (String) message;
				}				
			}
		} catch (JSONException e) {
			Logger.warn(e.getMessage());
		}
	}

}
