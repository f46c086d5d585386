/*
 * Creates a business object on the server with a POST request. It marks the inherited result as an
 * add, parses any response body back into the same object, and then goes through the base success
 * path.
 */
package b1.mobile.dao;

import app.mobile.http.RequestBuilderFactory;
import app.mobile.http.RequestManager;
import app.mobile.util.StringUtils;
import app.mobile.util.Logger;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DataAddObject extends DataWriteObject {

    @Override
    protected void performDataAccess() {
        // Set before the request is sent, so the operation type is known whether the call succeeds
        // or fails.
        result.opType = DataWriteObject.DataWriteOperatorType.opAdd;

        Request request = RequestBuilderFactory.create(mBusinessObject).setMethod(Request.Method.POST).setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (!StringUtils.isEmpty(response)) {
                        mBusinessObject.deserializeFromJSON(response);
                    }
                } catch (Exception e) {
                    Logger.error(e, "error occurs callSuccess on Data: %s", response);
                }
                callSuccess(response);
            }
        }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callFailed(error);
            }
        }).build();

        RequestManager.getDefaultInstance().addToRequestQueue(request);
    }
}
