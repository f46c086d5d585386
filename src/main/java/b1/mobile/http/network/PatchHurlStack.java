package b1.mobile.http.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stack that adds PATCH support and sets a hostname verifier on each HTTPS connection.
 */
public class PatchHurlStack extends HurlStack
{
	@Override
	protected HttpURLConnection openConnection(URL url, Request<?> request) throws IOException
	{
		HttpURLConnection c = super.openConnection(url, request);
		if ("https".equals(url.getProtocol()))
		{
			HttpsURLConnection sc = (HttpsURLConnection) c;
			// The verifier is set on each connection, overriding any instance-level one.
			sc.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
		}
		return c;
	}

	@Override
	protected void setConnectionParametersForRequest(HttpURLConnection connection, Request<?> request) throws IOException, AuthFailureError
	{
		if (Request.Method.PATCH == request.getMethod())
		{
			// HttpURLConnection rejects PATCH as a request method, so it is sent as POST with an
			// override header carrying the real method.
			connection.setRequestMethod("POST");
			connection.addRequestProperty("X-HTTP-Method-Override", "PATCH");
			addBodyIfExists(connection, request);
		}
		else
			super.setConnectionParametersForRequest(connection, request);
	}
}
