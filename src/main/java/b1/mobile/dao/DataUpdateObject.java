/*
 * Sends the business object with the request method code returned by getMethod, then reports to
 * the base success or failure path without parsing the response.
 */
package b1.mobile.dao;

import app.mobile.http.RequestBuilderFactory;
import app.mobile.http.RequestManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DataUpdateObject extends DataWriteObject {

    /**
     * The Volley method code passed to the request builder; subclasses may override it.
     */
    protected int getMethod() {
        return 7;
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
