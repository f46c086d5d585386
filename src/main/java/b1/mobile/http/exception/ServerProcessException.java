/*
 * A Volley ServerError that also carries the server's ServerErrorInfo and turns it into message
 * text for display.
 */
package b1.mobile.http.exception;

import b1.service.mobile.android.R;
import b1.mobile.mbo.common.ServerErrorInfo;
import app.mobile.util.ResourceUtil;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;

public class ServerProcessException extends ServerError
{
    private ServerErrorInfo errorInfo;

    public ServerProcessException(ServerErrorInfo errorInfo,NetworkResponse response)
    {
        super(response);
        this.errorInfo = errorInfo;
    }

    public ServerErrorInfo getErrorInfo()
    {
        return errorInfo;
    }

    public String getErrorMessage()
    {
        // Returns empty text when there is no error info or no message object, so callers never
        // receive null.
        if (errorInfo != null && errorInfo.errorMessage != null)
        {
            // Error code -900015 is replaced by the DATA_OUT_OF_DATE_MESSAGE string resource
            // instead of the server's description.
            if (errorInfo.errorCode == -900015L ) {
                return ResourceUtil.getStringById(R.string.DATA_OUT_OF_DATE_MESSAGE);
            }

            return errorInfo.errorMessage.description;
        }

        return "";
    }
}
