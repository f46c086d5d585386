package b1.mobile.http.exception;

import com.android.volley.VolleyError;

/**
 * A server failure without a network response; handled as status 500.
 */
public class InternalServerError extends VolleyError
{
}
