/*
 * Fills a business object's fields from JSON by reflection. The entry point is deserialize, which
 * accepts a JSON string, a JSONObject or a JSONArray; text is parsed according to its first
 * character and routed to the object or array path. For objects, each field annotated with ApiMeta
 * is looked up under its key and passed to setField. setField either recurses into a nested
 * business object, builds a list through fillList, or converts a scalar string with convertValue.
 * Errors are logged rather than thrown, so a bad value leaves its field unchanged while the other
 * fields still load.
 */
package b1.mobile.json;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessObjectDeserializer implements Deserializer<BaseBusinessObject> {

    /**
     * After trimming, text starting with "{" is read as an object and text starting with "[" as an
     * array. Anything else goes to setField as a scalar with no target field.
     */
    private void deserializeText(BaseBusinessObject target, String text)
            throws JSONException {
        text = text.trim();
        if (text.startsWith("{")) {
            JSONObject items = new JSONObject(text);
            deserializeObject(target, items);
        } else if (text.startsWith("[")) {
            JSONArray array = new JSONArray(text);
            deserializeArray(target, array);
        } else {
            setField(target, null, text);
        }
    }

    private void deserializeArray(BaseBusinessObject target, JSONArray array) {
        // Every annotated field receives the whole array. A target with several annotated List
        // fields therefore gets the same elements in each.
        for (Field field : ReflectUtils.getAllFields(target.getClass())) {
            if (field.isAnnotationPresent(BaseApi.ApiMeta.class)) {
                BaseApi.ApiMeta meta = field.getAnnotation(BaseApi.ApiMeta.class);
                String jsonKey = "";

                try {
                    String jsonKeyName = meta.description();
                    if (!StringUtils.isEmpty(jsonKeyName)) {
                        jsonKey = (String) target.getClass().getMethod(jsonKeyName).invoke(target);
                    }
                } catch (NoSuchMethodException noSuchMethodException) {
                    Logger.warn(noSuchMethodException.getMessage());
                } catch (IllegalAccessException illegalAccessException) {
                    Logger.warn(illegalAccessException.getMessage());
                } catch (InvocationTargetException invocationTargetException) {
                    Logger.warn(invocationTargetException.getMessage());
                }

                setField(target, field, array);
            }
        }
    }

    /**
     * The key comes from the method named by the annotation's description, invoked with no
     * arguments on the target. If there is no description or the call fails, the annotation's name
     * is used. Missing keys and JSON nulls are both skipped, so those fields keep their current
     * values.
     */
    public void deserializeObject(BaseBusinessObject target, JSONObject array) {
        for (Field field : ReflectUtils.getAllFields(target.getClass())) {
            if (field.isAnnotationPresent(BaseApi.ApiMeta.class)) {
                BaseApi.ApiMeta meta = field.getAnnotation(BaseApi.ApiMeta.class);
                String jsonKey = "";
                try {
                    String jsonKeyName = meta.description();
                    if (!StringUtils.isEmpty(jsonKeyName)) {
                        jsonKey = (String) target.getClass().getMethod(jsonKeyName).invoke(target);
                    }
                } catch (NoSuchMethodException noSuchMethodException) {
                    Logger.warn(noSuchMethodException.getMessage());
                } catch (IllegalAccessException illegalAccessException) {
                    Logger.warn(illegalAccessException.getMessage());
                } catch (InvocationTargetException invocationTargetException) {
                    Logger.warn(invocationTargetException.getMessage());
                }

                if (jsonKey.isEmpty()) {
                    jsonKey = meta.name();
                }
                Object obj = array.opt(jsonKey);
                if (JSONObject.NULL.equals(obj)) {
                    obj = null;
                }
                if (obj != null) {
                    setField(target, field, obj);
                }
            }
        }
    }

    /**
     * Boolean, int, double and long fields, boxed or primitive, are parsed from the text. For
     * example, "12" for an int gives 12, and "yes" for a boolean gives false. Other types keep the
     * string, except that the text "null" becomes null. A malformed number throws
     * NumberFormatException, which setField catches and logs.
     */
    protected Object convertValue(String data, Type type) {
        Object obj = data;
        if (type.equals(boolean.class) || type.equals(Boolean.class)) {
            obj = Boolean.valueOf(data);
        } else if (type.equals(int.class) || type.equals(Integer.class)) {
            obj = Integer.valueOf(data);
        } else if (type.equals(double.class) || type.equals(Double.class)) {
            obj = Double.valueOf(data);
        } else if (type.equals(long.class) || type.equals(Long.class)) {
            obj = Long.valueOf(data);
        } else {
            if (data.equals("null")) {
                obj = null;
            }
        }

        return obj;
    }

    @Override
    public void deserialize(BaseBusinessObject target, Object json) {
        try {
            if (json instanceof String) {
                deserializeText(target, (String) json);
            }

            if (json instanceof JSONObject) {
                deserializeObject(target, (JSONObject) json);
            } else if (json instanceof JSONArray) {
                deserializeArray(target, (JSONArray) json);
            }
        } catch (Exception e) {
            Logger.error(e, "error occurs on deserialize");
        }
    }

    protected void setField(BaseBusinessObject object, Field field,
                            Object data) {
        try {
            ReflectUtils.setFieldAccessible(field, true);
            Class<?> fieldType = field.getType();
            // Creates the nested object through its no-argument constructor and assigns it before
            // filling it. This replaces any object the field held before.
            if (data instanceof JSONObject
                    && BaseBusinessObject.class.isAssignableFrom(fieldType)) {
                BaseBusinessObject value = (BaseBusinessObject) fieldType
                        .newInstance();
                field.set(object, value);
                JSONObject valueJson = (JSONObject) data;
                deserializeObject(value, valueJson);
            } else if (data instanceof JSONArray
                    && List.class.isAssignableFrom(fieldType)) {
                JSONArray valueJson = (JSONArray) data;
                // A new list replaces the old one. If the field's generic element type cannot be
                // found, the list stays empty.
                List value = new ArrayList();
                field.set(object, value);
                Type[] typeArgs = ReflectUtils.getFieldTypeArguments(field, object.getClass());
                if (typeArgs.length > 0) {
                    fillList(value, typeArgs[0], valueJson);
                }
            } else {
                // Any other data is converted from its toString text. A JSONObject put into a
                // field that is not a business object therefore stores the JSON text.
                field.set(object, convertValue(data.toString(), fieldType));
            }
        } catch (Exception e) {
            Logger.error(e, "Field:%s\njson:%s\nmsg:%s",
                    field.getName(),
                    data,
                    e.getMessage());
        }
    }

    @SuppressWarnings("rawtypes")
    public void fillList(List list, Type type, JSONArray valueJson)
            throws IllegalAccessException, InstantiationException,
            JSONException {
        // Nested lists recurse one level per type argument. For example, a List<List<Foo>> filled
        // from [[{}],[{},{}]] holds two sublists with one and two Foo objects.
        boolean isList = isListType(type);
        if (isList) {
            Type argType = ((ParameterizedType) type)
                    .getActualTypeArguments()[0];
            for (int i = 0; i < valueJson.length(); i++) {
                List subList = (List) ArrayList.class.newInstance();
                JSONArray subArray = (JSONArray) valueJson.get(i);
                fillList(subList, argType, subArray);
                list.add(subList);
            }
        } else if (BaseBusinessObject.class.isAssignableFrom((Class<?>) type)) {
            for (int i = 0; i < valueJson.length(); i++) {
                BaseBusinessObject value = (BaseBusinessObject) ((Class<?>) type)
                        .newInstance();
                deserializeObject(value, (JSONObject) valueJson.get(i));
                list.add(value);
            }
        } else {
            // Scalars are added exactly as JSONArray.get returns them, without convertValue,
            // whatever the declared element type.
            for (int i = 0, N = valueJson.length(); i < N; i++) {
                list.add(valueJson.get(i));
            }
        }
    }

    @SuppressWarnings("rawtypes")
    public boolean isListType(Type type) {
        boolean isList = false;
        try {
            isList = List.class.isAssignableFrom((Class<?>) ((ParameterizedType) type)
                    .getRawType());
        } catch (ClassCastException e) {
            // not a parameterized type
        }
        return isList;
    }
}
