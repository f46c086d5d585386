package b1.mobile.http.exception;

import b1.mobile.android.res.AppResources.STR;
import app.mobile.util.ResourceUtil;

public class SessionKickOffException extends Exception
{
    /**
     * The message is the localized connection-failed text; no cause is attached.
     */
    public SessionKickOffException()
    {
        super(ResourceUtil.getStringById(STR.ERROR_CONNECTION_FAILED));
    }
}
