/*
 * Deletes a business object on the server with a DELETE request, marking the inherited result as a
 * delete first. The response body is not parsed.
 */
package b1.mobile.dao;

import app.mobile.http.RequestBuilderFactory;
import app.mobile.http.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DataDeleteObject extends DataWriteObject {

    @Override
    protected void performDataAccess() {
        // Set before sending so the result records the operation on both success and failure.
        result.opType = DataWriteObject.DataWriteOperatorType.opDelete;

        Request request = RequestBuilderFactory.create(mBusinessObject).setMethod(Request.Method.DELETE).setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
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
