package app.mobile.http.request;

import com.android.volley.Response;

import java.util.Collections;
import java.util.Map;

/**
 * A JsonRequest that asks the landscape server for a JSON answer (its OData default is XML).
 */
public class GetRequest extends JsonRequest {

    public GetRequest(int method, String url, String requestBody,
                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return Collections.singletonMap("Accept", "application/json");
    }
}
