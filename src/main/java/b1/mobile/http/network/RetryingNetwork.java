/*
 * Runs Volley requests over a BaseHttpStack much as BasicNetwork does, in a loop that repeats
 * until a response is returned or an error is thrown. Each pass merges cache validation headers
 * with an ApiStringRequest's extra headers, then returns 304 with any cached data, or 2xx with the
 * body read. Any other status is thrown as a bare IOException into shared handling. Timeouts, 401
 * and 403, 5xx when the request allows it, and bodies that could not be read go to
 * attemptRetryOnException, which throws once the retry policy gives up. Other 4xx, 3xx and
 * unretried 5xx throw at once, and a failure with no response at all becomes NoConnectionError.
 */
package b1.mobile.http.network;

import android.os.SystemClock;

import b1.mobile.http.base.ApiStringRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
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
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A network performing Volley requests over an {@link HttpStack}.
 */
public class RetryingNetwork extends BasicNetwork
{
	/**
	 * @param httpStack
	 *            HTTP stack to be used
	 */
	public RetryingNetwork(BaseHttpStack httpStack)
	{
		super(httpStack);
		// performRequest sends through this reference, while the pooled buffers come from
		// BasicNetwork's mPool.
		mBaseHttpStack = httpStack;
	}

	private final BaseHttpStack mBaseHttpStack;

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
				Map<String, String> addition = request instanceof ApiStringRequest
						? ((ApiStringRequest) request).getOtherHeaders() : Collections.<String, String>emptyMap();
				if (!addition.isEmpty())
				{
					// getCacheHeaders returns the immutable empty map when there is no cache
					// entry, so a fresh map is needed before putAll.
					if (headers.equals(Collections.emptyMap()))
					{
						headers = new HashMap<String, String>();
					}
					// Extra headers replace cache headers of the same name.
					headers.putAll(addition);
				}

				httpResponse = mBaseHttpStack.executeRequest(request, headers);
				int statusCode = httpResponse.getStatusCode();

				responseHeaders = httpResponse.getHeaders();
				// Handle cache validation.
				if (statusCode == 304)
				{
					// When the request has no cache entry the data is null; JsonRequest reads
					// status 304 as an expired session.
					return new NetworkResponse(304,
							request.getCacheEntry() == null ? null : request.getCacheEntry().data,
							/* notModified= */false,
							SystemClock.elapsedRealtime() - requestStart, responseHeaders);
				}

				// Some responses such as 204s do not have content. We must check.
				InputStream inputStream = httpResponse.getContent();
				if (inputStream != null)
				{
					// The content length only sizes the initial buffer; reading runs to the end of
					// the stream.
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
					// Thrown after responseContents is set, so the catch below sees both the
					// status and the body.
					throw new IOException();
				}
				return new NetworkResponse(statusCode, responseContents, /* notModified= */false,
						SystemClock.elapsedRealtime() - requestStart, responseHeaders);
			}
			catch (SocketTimeoutException e)
			{
				// SocketTimeoutException is an IOException, so it must be caught before the
				// general case.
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
					// No response object means the failure came before any status was read.
					throw new NoConnectionError(e);
				}
				VolleyLog.e("Unexpected response code %d for %s", statusCode, request.getUrl());
				NetworkResponse networkResponse;
				if (responseContents != null)
				{
					networkResponse = new NetworkResponse(statusCode, responseContents, /* notModified= */false,
							SystemClock.elapsedRealtime() - requestStart, responseHeaders);
					if (statusCode == 401 || statusCode == 403)
					{
						// Authorization failures are retried while the retry policy allows.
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
					// A status arrived but the body could not be read.
					attemptRetryOnException("network", request, new NetworkError());
				}
			}
		}
	}

	// The helpers below are private to BasicNetwork and NetworkUtility in Volley 1.2.1.
	private static Map<String, String> getCacheHeaders(Cache.Entry entry)
	{
		// No entry gives the immutable empty map; a lastModified of 0 or less adds no
		// If-Modified-Since header.
		if (entry == null)
		{
			return Collections.emptyMap();
		}
		Map<String, String> headers = new HashMap<String, String>();
		if (entry.etag != null)
		{
			headers.put("If-None-Match", entry.etag);
		}
		if (entry.lastModified > 0)
		{
			// HTTP dates need GMT with English day and month names, hence the fixed locale and
			// zone.
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			headers.put("If-Modified-Since", format.format(entry.lastModified));
		}
		return headers;
	}

	private byte[] inputStreamToBytes(InputStream in, int contentLength) throws IOException
	{
		PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(mPool, contentLength);
		byte[] buffer = mPool.getBuf(1024);
		try
		{
			int count;
			while ((count = in.read(buffer)) != -1)
			{
				bytes.write(buffer, 0, count);
			}
			return bytes.toByteArray();
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
				VolleyLog.v("Error occurred when closing InputStream");
			}
			// Returned in finally so the pool gets the buffer back even when reading fails.
			mPool.returnBuf(buffer);
			bytes.close();
		}
	}

	private static void logSlowRequests(long requestLifetime, Request<?> request, byte[] responseContents, int statusCode)
	{
		// Every response is logged when VolleyLog.DEBUG is on; otherwise only responses taking
		// over 3000 ms are logged.
		if (VolleyLog.DEBUG || requestLifetime > 3000)
		{
			VolleyLog.d("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]", request,
					requestLifetime, responseContents != null ? responseContents.length : "null", statusCode,
					request.getRetryPolicy().getCurrentRetryCount());
		}
	}

	/** Throws the error when the request's retry policy runs out, else marks a retry. */
	private static void attemptRetryOnException(String logPrefix, Request<?> request, VolleyError exception) throws VolleyError
	{
		// Read before retry, which may lengthen the timeout, so the marker names the timeout that
		// just ran out.
		int oldTimeout = request.getTimeoutMs();
		try
		{
			// Throws the given error when no attempts remain; otherwise it returns and the loop
			// sends again.
			request.getRetryPolicy().retry(exception);
		}
		catch (VolleyError e)
		{
			request.addMarker(String.format("%s-timeout-giveup [timeout=%s]", logPrefix, oldTimeout));
			throw e;
		}
		request.addMarker(String.format("%s-retry [timeout=%s]", logPrefix, oldTimeout));
	}
}
