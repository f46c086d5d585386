/*
 * Builds RestfulRequest objects for a business object from an API description, looked up by the
 * object's class name in a static map parsed from a raw configuration resource. setMethod sets the
 * body and method that build uses. The body is the serialized object for PUT, POST and PATCH or
 * when the API's param flag is set, and the method may be swapped for the configured one, which
 * buildKeyPath later reads. build joins the base URL, the API identifier, an optional $key segment
 * and the query options, then adds a Prefer header for Countries and UserList. setUrl ignores its
 * argument, so the URL comes only from the configuration.
 */
package b1.mobile.http.restful;

import b1.service.mobile.android.R;
import b1.mobile.http.base.AbstractRequestBuilder;
import b1.mobile.http.base.ApiParser;
import b1.mobile.http.base.BaseApi;
import app.mobile.http.callback.RequestBuilder;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import b1.mobile.mbo.businesspartner.Countries;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.UrlUtils;

import com.android.volley.Request;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestfulRequestBuilder2 extends AbstractRequestBuilder
{

	private static Map<String, BaseApi> apiMap = loadApis();
	protected String body = "";
	protected BaseApi api = null;
	private boolean hasKey = false;

	public RestfulRequestBuilder2(BaseBusinessObject bo)
	{
		super(bo);
		// Null when the configuration has no entry for this class; buildUrl then returns only the
		// base URL.
		api = getApis().get(businessObject.getClass().getName());
	}

	public static Map<String, BaseApi> getApis()
	{
		if (null == apiMap)
		{
			loadApis();
		}

		return apiMap;
	}

	private void addIfNotEmpty(String text, List<String> values)
	{
		if (!StringUtils.isEmpty(text))
		{
			values.add(text);
		}
	}

	private static Map<String, BaseApi> loadApis()
	{
		Map<String, BaseApi> m = new HashMap<String, BaseApi>();

		try
		{
			InputStream is = ResourceUtil.getResources().openRawResource(R.raw.restfulconfig);
			ApiParser ap = new ApiParser(is);

			// A failed read or parse leaves the empty map, so every lookup yields null.
			m = ap.parseApis();
		}
		catch (Exception e)
		{
			// keep the empty map when the configuration cannot be read
		}

		return m;
	}

	private String buildFilterQuery()
	{
		String filter = "";
		if (businessObject instanceof BaseBusinessObjectList)
		{
			filter = ((BaseBusinessObjectList) businessObject).getFilterCause();
		}
		// An empty filter is returned as is and later dropped; otherwise it becomes $filter=
		// followed by the encoded filter text.
		return (StringUtils.isEmpty(filter)) ? filter : StringUtils.format("%s=%s", this.getFilterParamName(),
				UrlUtils.encode(filter));
	}

	private String buildOrderByQuery()
	{
		String value = null;

		if (businessObject instanceof BaseBusinessObjectList)
		{
			value = ((BaseBusinessObjectList) businessObject).getOrderByCause();
		}

		if (StringUtils.isEmpty(value))
		{
			// Falls back to the API's default ordering.
			value = api.getOrderBy();
		}

		return (StringUtils.isEmpty(value)) ? value : StringUtils.format("%s=%s", this.getOrderByParamName(),
				UrlUtils.encode(value));
	}

	@Override
	public RequestBuilder setMethod(int method)
	{
		Logger.debug(String.format("this request metho is %d", method));
		// Computed from the caller's method before the configured method may replace it.
		body = (isBodyMethod(method) || (api != null && api.isParamTrue())) ? businessObject.serializeToString() : "";
		// A configured method of -2 keeps the caller's method.
		method = (api == null || (api.getMethod() == -2)) ? method : api.getMethod();

		return super.setMethod(method);
	}

	protected void addHeaders(Request request)
	{
		// The cast relies on build creating a RestfulRequest.
		if (businessObject instanceof Countries || businessObject instanceof UserList)
		{
			((RestfulRequest) request).addOtherHeader("Prefer", "odata.maxpagesize=0");
		}
	}

	@Override
	public RequestBuilder setUrl(String url)
	{
		return this;
	}

	@Override
	public Request build()
	{
		Request result = new RestfulRequest(method, buildUrl(), body, listener, errorListener, businessObject,
				api != null && api.getNeedsRelogon());

		if (tag != null)
		{
			result.setTag(tag);
		}

		addHeaders(result);


		return result;
	}

	protected boolean isBodyMethod(int method)
	{
		return method == Request.Method.PUT || method == Request.Method.POST || method == Request.Method.PATCH;
	}

	protected String buildUrl()
	{
		StringBuilder sb = new StringBuilder(getBaseUrl());

		if (api != null)
		{
			// build key
			sb.append(buildKeyPath());

			// add filter, top, skip, orderby appended to url
			List<String> queryOptions = new ArrayList<String>();

			// Filter, paging and ordering options apply only to entity sets.
			if (api.getEntityKind().equals(BaseApi.EntityKind.EntitySet))
			{
				addIfNotEmpty(buildFilterQuery(), queryOptions);
				addIfNotEmpty(buildTopQuery(), queryOptions);
				addIfNotEmpty(buildSkipQuery(), queryOptions);
				addIfNotEmpty(buildOrderByQuery(), queryOptions);
			}
			addIfNotEmpty(businessObject.getAdditonCondition(), queryOptions);

			String[] tmp = (String[]) queryOptions.toArray(new String[queryOptions.size()]);
			String query = StringUtils.joinRange(tmp, 0, tmp.length, "&").trim();

			if (!StringUtils.isEmpty(query))
			{
				// buildKeyPath above may write the key segment, so it must run first. With a key the URL already
				// holds "?$key=...", and options are then joined with "&".
				if (sb.indexOf("?$key=") < 0)
				{
					sb.append("?");
				}

				// Example: a keyed URL ending in ?$key='A1' gets & before the options, while a
				// plain URL ends with the ? just added and gets none.
				if (!sb.toString().endsWith("?"))
				{
					sb.append("&");
				}

				sb.append(query);
			}
		}

		return sb.toString();
	}

	protected String buildKeyPath()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(api.getIdentifier());
		BaseApi.ApiKey key = api.getKey();
		// A POST never gets a key segment; the method checked is the one setMethod stored.
		hasKey = (api.getEntityKind() == BaseApi.EntityKind.Entity && key != null && !(method == Request.Method.POST));

		if (hasKey)
		{
			try
			{
				// Reads the public field named by the key value through reflection; a missing
				// field is logged and the URL then has no key.
				String v = businessObject.getClass().getField(key.getValue()).get(businessObject).toString();

				if (key.getType() == BaseApi.KeyType.String)
				{
					// String keys are quoted after encoding, as in ?$key='A1', while other key
					// types are appended without quotes.
					sb.append(StringUtils.format("?$key='%s'", UrlUtils.encode(v)));
				}
				else
				{
					sb.append(StringUtils.format("?$key=%s", UrlUtils.encode(v)));
				}
			}
			catch (NoSuchFieldException e)
			{
				Logger.warn(e.getMessage());
			}
			catch (IllegalAccessException e)
			{
				Logger.warn(e.getMessage());
			}
		}

		return sb.toString();
	}

	protected String getBaseUrl()
	{
		if (path == null || path.isEmpty())
		{
			// The default is stored in path, so later calls reuse it.
			path = BaseApi.getBaseUrl();
		}

		return path;
	}

	protected String buildTopQuery()
	{
		String result = "";
		if (businessObject instanceof BusinessObjectPagingList)
		{
			// Page size is fixed at 20.
			result = StringUtils.format("%s=%d", getTopParamName(),
					20);
		}

		return result;
	}

	protected String getTopParamName()
	{
		return "$top";
	}

	protected String buildSkipQuery()
	{
		String result = "";

		if (businessObject instanceof BusinessObjectPagingList
				&& ((BusinessObjectPagingList) businessObject).isPaging())
		{
			// Example: pageIndex 3 skips 3 * 20 = 60 rows, giving $skip=60; a list that is not
			// paging adds no skip option.
			int skip = ((BusinessObjectPagingList) businessObject).pageIndex
					* 20;
			result = StringUtils.format("%s=%d", getSkipParamName(), skip);
		}

		return result;
	}

	protected String getSkipParamName()
	{
		return "$skip";
	}

	protected String getFilterParamName()
	{
		return "$filter";
	}

	protected String getOrderByParamName()
	{
		return "$orderby";
	}
}
