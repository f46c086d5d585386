/*
 * Writes a business object to the server with a request whose HTTP method comes from getMethod,
 * PUT by default. The response is handed to the base success path without parsing.
 */
package b1.mobile.dao;

import app.mobile.http.RequestBuilderFactory;
import app.mobile.http.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DataPutObject extends DataWriteObject {

    /**
     * Subclasses can override this to send the same request with another method code.
     */
    protected int getMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected void performDataAccess() {
        Request request = RequestBuilderFactory.create(mBusinessObject).setMethod(getMethod()).setListener(new Response.Listener<String>() {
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
