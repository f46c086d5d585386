/*
 * Turns a business object into a BusinessObjectRequest using per-class settings read once from a
 * raw resource. The settings give the identifier, the key, the entity kind, the HTTP method and a
 * default order. setMethod fixes the method and serializes the object as the body where needed.
 * build then assembles the URL from the base path, the key and the query conditions. The method
 * must be set before build, since buildKeyParam reads it.
 */
package b1.mobile.http.request;

import b1.service.mobile.android.R;
import b1.mobile.http.base.AbstractRequestBuilder;
import b1.mobile.http.base.ApiParser;
import b1.mobile.http.base.BaseApi;
import app.mobile.http.callback.RequestBuilder;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import b1.mobile.json.BusinessObjectSerializer;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;

import com.android.volley.Request;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityRequestBuilder extends AbstractRequestBuilder {

    /**
     * Loaded during class initialization; a missing or unreadable resource yields an empty map, so
     * every lookup returns null.
     */
    private static Map<String, BaseApi> apiMap = loadApiConfig();

    protected String contentType;

    String body = "";
    BaseApi api = null;

    private boolean keyInUrl = false;

    public EntityRequestBuilder(BaseBusinessObject businessObject) {
        super(businessObject);

        // Null when the class is not configured. In that case setMethod keeps the caller's method
        // and buildUrl returns the base URL alone.
        api = getApiMap().get(this.businessObject.getClass().getName());
    }

    /**
     * Returns the API configuration keyed by business object class name.
     */
    public static Map<String, BaseApi> getApiMap(){
        if (apiMap == null) {
            loadApiConfig();
        }
        return apiMap;
    }

    private void addIfNotEmpty(String condition, List<String> conditions) {
        if (!StringUtils.isEmpty(condition)) {
            conditions.add(condition);
        }
    }

    private static Map<String, BaseApi> loadApiConfig() {
        Map<String, BaseApi> newApis = new HashMap<String, BaseApi>();

        InputStream stream = null;
        try {
            stream = ResourceUtil.getResources()
                    .openRawResource(R.raw.b1aconfig);
            ApiParser parser = new ApiParser(stream);
            newApis = parser.parseApis();
        } catch (Exception e) {
            // an unreadable configuration leaves the map empty
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    // nothing more to release
                }
            }
        }

        return newApis;
    }
    
    /**
     * Returns the identifier, plus a key query for a single entity sent by any method but POST,
     * reading the public field the key names by reflection. E.g. identifier Items with String key
     * value A1 gives Items?$key='A1', and a numeric key 5 gives Items?$key=5. A missing or
     * inaccessible field is logged and the identifier is returned alone.
     */
    private String buildKeyParam(){
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(api.getIdentifier());
        BaseApi.ApiKey key = api.getKey();

        keyInUrl = api.getEntityKind() == BaseApi.EntityKind.Entity && key != null && method != Request.Method.POST ;
        if (keyInUrl) {
            try {
                Field field = businessObject.getClass().getField(key.getValue());
                String keyValue = field.get(businessObject).toString();
                keyBuilder.append(key.getType() == BaseApi.KeyType.String ? 
                        String.format("?$key='%s'", keyValue):
                            String.format("?$key=%s", keyValue));
            } catch (NoSuchFieldException e) {
                Logger.warn(e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.warn(e.getMessage());
            }
        }
        
        return keyBuilder.toString();
    }
    
    private String buildPageSizeParam(){
        String paramString = "";
        
        if (needsPaging()) {
            // Page size is fixed at 20 rows.
            paramString = StringUtils.format("pagesize=%d", new Object[]{20});
        }
        
        return paramString;
    }
    
    private String buildPageNumberParam(){
        String paramString = "";
        
        if (needsPaging()) {
            paramString = StringUtils.format("pagenumber=%d", new Object[]{((BusinessObjectPagingList)businessObject).pageIndex});
        }
        
        return paramString;
    }
    
    private String buildFilterParam(){
        String paramString = "";
        
        if (businessObject instanceof BaseBusinessObjectList) {
            paramString = ((BaseBusinessObjectList)businessObject).getFilterCause();
        }
        
        return paramString;
    }

    private boolean needsPaging() {
        return businessObject instanceof BusinessObjectPagingList
                && !((BusinessObjectPagingList)businessObject).isPaging();
    }

    private String buildOrderByParam() {
        String orderByParam = "";

        // The list's own order is used only when paging applies; otherwise, or when it is empty,
        // the configured order is the fallback.
        if (businessObject instanceof BaseBusinessObjectList && needsPaging()) {
            orderByParam = ((BaseBusinessObjectList)businessObject).getOrderByCause();
        }

        if (StringUtils.isEmpty(orderByParam)) {
            orderByParam = api.getOrderBy();
        }

        return orderByParam;
    }

    @Override
    public RequestBuilder setMethod(int method) {
        // Write methods, and APIs flagged by isParamTrue, get the object serialized as JSON. A
        // serializer failure is logged and leaves the previous body in place.
        if (requiresBody(method) || (api != null && api.isParamTrue())) {
            BusinessObjectSerializer serializer = new BusinessObjectSerializer(businessObject);
            try {
                body = serializer.serialize();
            } catch (IllegalAccessException e) {
                Logger.warn("error occurs on parsing Java Business Object to JSON string. \n%s", e.getMessage());
            }
        } else {
            body = "";
        }
        // -2 in the configuration means the caller's method is used
        return super.setMethod(api != null && api.getMethod() != -2 ? api.getMethod() : method);
    }

    @Override
    public RequestBuilder setTarget(String target) {
        // Replaces whatever body setMethod serialized, so it must be called after setMethod.
        body = target;
        return this;
    }

    @Override
    public RequestBuilder setUrl(String url) {
        // The argument is stored as the request's body content type, which build applies when it
        // is non-empty.
        contentType = url;
        return this;
    }

    @Override
    public Request build() {
        BusinessObjectRequest request = new BusinessObjectRequest(method, buildUrl(), body, listener, errorListener, businessObject);

        // An empty content type keeps BusinessObjectRequest's JSON default.
        if (!StringUtils.isEmpty(contentType)) {
            request.setBodyContentType(contentType);
        }

        if (tag != null) {
            request.setTag(this.tag);
        }


        return request;
    }

    protected boolean requiresBody(int method) {
        return method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH;
    }

    /**
     * For an entity set, the filter, page size, page number and order are joined with &, followed
     * by any additional condition. E.g. base X/sap/, identifier Items, page 0 and no filter or
     * order give X/sap/Items?pagesize=20&pagenumber=0. After a key query, the conditions are
     * joined with & instead of ?.
     */
    protected String buildUrl() {
        StringBuilder url = new StringBuilder(getBaseUrl());
        if (api != null) {
            url.append(buildKeyParam());
            List<String> conditions = new ArrayList<String>();
            if (api.getEntityKind().equals(BaseApi.EntityKind.EntitySet)) {
                addIfNotEmpty(buildFilterParam(), conditions);
                addIfNotEmpty(buildPageSizeParam(), conditions);
                addIfNotEmpty(buildPageNumberParam(), conditions);
                addIfNotEmpty(buildOrderByParam(), conditions);
            }
            addIfNotEmpty(businessObject.getAdditonCondition(), conditions);
            String[] result = conditions.toArray(new String[conditions.size()]);
            String conditionsBody = StringUtils.joinRange(result, 0, result.length, "&").trim();

            if (!StringUtils.isEmpty(conditionsBody)) {
                if (url.indexOf("?$key=") < 0) url.append("?");
                if (!url.toString().endsWith("?")) url.append("&");
                url.append(conditionsBody);
            }
        }

        return url.toString();
    }

    protected String getBaseUrl() {
        // The default SAP path is written back into path, so later calls reuse it.
        if (path == null || path.isEmpty()) {
            path = SapBaseApi.getSapUrl();
        }

        return path;
    }
}
