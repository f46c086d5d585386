/*
 * Checked exception whose message is the localized ERROR_CONNECTION_FAILED string, looked up when
 * the exception is constructed.
 */
package b1.mobile.http.exception;

import b1.service.mobile.android.R;
import app.mobile.util.ResourceUtil;

public class SessionKickOffException extends Exception
{
    public SessionKickOffException()
    {
        super(ResourceUtil.getStringById(R.string.ERROR_CONNECTION_FAILED));
    }
}
