package b1.mobile.http.exception;

import com.android.volley.VolleyError;

/**
 * Reported when the session has expired and the user must log on again.
 */
public class RelogonException extends VolleyError
{
    public RelogonException(String message)
    {
        super(message);
    }
}
