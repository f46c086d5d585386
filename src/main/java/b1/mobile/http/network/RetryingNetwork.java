package b1.mobile.http.network;

import android.os.SystemClock;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.Header;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HttpStack;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A network performing Volley requests over an {@link HttpStack}.
 */
public class RetryingNetwork extends BasicNetwork
{
	/**
	 * @param httpStack
	 *            HTTP stack to be used
	 */
	public RetryingNetwork(HttpStack httpStack)
	{
		super(httpStack);
	}

	/**
	 * The loop repeats until a response is returned or an error is thrown. attemptRetryOnException
	 * throws once the retry policy runs out.
	 */
	@Override
	public NetworkResponse performRequest(Request<?> request) throws VolleyError
	{
		long requestStart = SystemClock.elapsedRealtime();
		while (true)
		{
			HttpResponse httpResponse = null;
			byte[] responseContents = null;
			List<Header> responseHeaders = Collections.emptyList();
			try
			{
				// Gather headers.
				Map<String, String> headers = getCacheHeaders(request.getCacheEntry());

				// Merge the request's extra headers.
				Map<String, String> addition = request.getOtherHeaders();
				if (!addition.isEmpty())
				{
					// The cache headers may be the shared immutable empty map, so they are copied
					// into a new map before merging.
					if (headers.equals(Collections.emptyMap()))
					{
						headers = new HashMap<String, String>();
					}
					headers.putAll(addition);
				}

				httpResponse = mBaseHttpStack.executeRequest(request, headers);
				int statusCode = httpResponse.getStatusCode();

				responseHeaders = httpResponse.getHeaders();
				// Handle cache validation.
				if (statusCode == 304)
				{
					// A 304 returns cached data, or null when no cache entry exists. JsonRequest
					// treats any 304 as an expired session.
					return new NetworkResponse(304,
							request.getCacheEntry() == null ? null : request.getCacheEntry().data,
							/* notModified= */false,
							SystemClock.elapsedRealtime() - requestStart, responseHeaders);
				}

				// Some responses such as 204s do not have content. We must check.
				InputStream inputStream = httpResponse.getContent();
				if (inputStream != null)
				{
					responseContents = inputStreamToBytes(inputStream, httpResponse.getContentLength());
				}
				else
				{
					// Add 0 byte response as a way of honestly representing a
					// no-content request.
					responseContents = new byte[0];
				}

				// if the request is slow, log it.
				long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
				logSlowRequests(requestLifetime, request, responseContents, statusCode);

				if (statusCode < 200 || statusCode > 299)
				{
					// Any non-2xx status goes to the IOException handler, with responseContents
					// already read for building the error.
					throw new IOException();
				}
				return new NetworkResponse(statusCode, responseContents, /* notModified= */false,
						SystemClock.elapsedRealtime() - requestStart, responseHeaders);
			}
			catch (SocketTimeoutException e)
			{
				attemptRetryOnException("socket", request, new TimeoutError());
			}
			catch (MalformedURLException e)
			{
				throw new RuntimeException("Bad URL " + request.getUrl(), e);
			}
			catch (IOException e)
			{
				int statusCode;
				if (httpResponse != null)
				{
					statusCode = httpResponse.getStatusCode();
				}
				else
				{
					// No response at all means a failed connection, which is thrown without a
					// retry.
					throw new NoConnectionError(e);
				}
				VolleyLog.e("Unexpected response code %d for %s", statusCode, request.getUrl());
				NetworkResponse networkResponse;
				if (responseContents != null)
				{
					networkResponse = new NetworkResponse(statusCode, responseContents, /* notModified= */false,
							SystemClock.elapsedRealtime() - requestStart, responseHeaders);
					// 401 and 403 are retried under the retry policy rather than thrown at once.
					if (statusCode == 401 || statusCode == 403)
					{
						attemptRetryOnException("auth", request, new AuthFailureError(networkResponse));
					}
					else if (statusCode >= 400 && statusCode <= 499)
					{
						// Client errors are not retried.
						throw new ClientError(networkResponse);
					}
					else if (statusCode >= 500 && statusCode <= 599)
					{
						if (request.shouldRetryServerErrors())
						{
							attemptRetryOnException("server", request, new ServerError(networkResponse));
						}
						else
						{
							throw new ServerError(networkResponse);
						}
					}
					else
					{
						// 3xx? No reason to retry.
						throw new ServerError(networkResponse);
					}
				}
				else
				{
					// The status arrived but the body could not be read, so the request is retried
					// as a network error.
					attemptRetryOnException("network", request, new NetworkError());
				}
			}
		}
	}
}
