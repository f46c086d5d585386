package b1.mobile.http.exception;

import com.android.volley.VolleyError;

/**
 * A failed logon at the landscape server; the message is shown to the user.
 */
public class SLDLogonException extends VolleyError
{
    public SLDLogonException(String message)
    {
        super(message);
    }
}
