/*
 * Extends Volley's HurlStack in three ways: https connections get the default hostname verifier
 * set explicitly, an error reply with no error stream is read as an empty body, and PATCH requests
 * go out as POST with an X-HTTP-Method-Override header. PostOf lets the stack write the PATCH
 * request as a POST while taking headers, body, content type and retry policy from the original.
 */
package b1.mobile.http.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class PatchHurlStack extends HurlStack
{
	@Override
	protected HttpURLConnection createConnection(URL url) throws IOException
	{
		HttpURLConnection c = super.createConnection(url);
		if ("https".equals(url.getProtocol()))
		{
			HttpsURLConnection sc = (HttpsURLConnection) c;
			sc.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
		}
		return c;
	}

	@Override
	protected InputStream createInputStream(Request<?> request, HttpURLConnection connection)
	{
		// An error answer without a body may have no error stream at all: it is read as empty.
		try
		{
			// Used only as a probe: HttpURLConnection throws here for error statuses, and the base
			// method opens the stream again.
			connection.getInputStream();
		}
		catch (IOException e)
		{
			if (connection.getErrorStream() == null)
				return new ByteArrayInputStream(new byte[0]);
		}
		return super.createInputStream(request, connection);
	}

	@Override
	public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError
	{
		if (Request.Method.PATCH == request.getMethod())
		{
			// Copied because the caller's map may be immutable, such as the empty map
			// RetryingNetwork passes when there is no cache entry.
			Map<String, String> headers = new HashMap<String, String>(additionalHeaders);
			headers.put("X-HTTP-Method-Override", "PATCH");
			return super.executeRequest(new PostOf(request), headers);
		}
		else
			return super.executeRequest(request, additionalHeaders);
	}

	/** The PATCH request seen as a POST: same URL, headers, body and timeout. */
	private static class PostOf extends Request<Object>
	{
		private final Request<?> patch;

		PostOf(Request<?> patch)
		{
			super(Method.POST, patch.getUrl(), null);
			this.patch = patch;
			// HurlStack takes the timeout from the retry policy, so sharing the policy keeps the
			// PATCH timeout.
			setRetryPolicy(patch.getRetryPolicy());
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError
		{
			return patch.getHeaders();
		}

		@Override
		public byte[] getBody() throws AuthFailureError
		{
			return patch.getBody();
		}

		@Override
		public String getBodyContentType()
		{
			return patch.getBodyContentType();
		}

		@Override
		protected Response<Object> parseNetworkResponse(NetworkResponse response)
		{
			// The stack uses this wrapper only to write the request; parsing and delivery run on
			// the original request.
			return null;
		}

		@Override
		protected void deliverResponse(Object response)
		{
		}
	}
}
