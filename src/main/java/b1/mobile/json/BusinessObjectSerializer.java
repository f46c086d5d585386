/*
 * Turns an object graph into JSON text by reflection. Only public, non-static fields annotated
 * with ApiMeta under a non-empty name, and not marked required, are written. Lists become arrays,
 * and nested objects recurse. User-field lists are flattened into the same JSON object as
 * name/value properties. An object with no qualifying field yields null from toJsonObject, which
 * serialize replaces with an object holding only the user fields.
 */
package b1.mobile.json;

import android.text.TextUtils;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.UserFieldsMDList;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessObjectSerializer {

    Object target;

    public BusinessObjectSerializer(Object target) {
        this.target = target;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private JSONArray toJsonArray(List list) {
        JSONArray result = new JSONArray();
        for (Object o : list) {
            // Strings are put as they are; other elements go through toJsonObject.
            result.put(o instanceof String ? (String) o : toJsonObject(o));
        }
        return result;
    }

    private JSONObject toJsonObject(Object o) {

        JSONObject result = new JSONObject();

        boolean hasChild = false;

        for (Field field : ReflectUtils.getAllFields(o.getClass())) {
            Object value = null;
            boolean required = false;

            int modifiers = field.getModifiers();
            // ignore native field
            if (field.isSynthetic() && Modifier.isNative(modifiers)) {
                continue;
            }

            if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
                try {
                    value = field.get(o);
                } catch (IllegalAccessException e) {
                    Logger.error(e, "parse object to json error");
                }
            }

            String serializedName = null;
            if (ReflectUtils.hasFieldAnnotation(field, BaseApi.ApiMeta.class)) {
                BaseApi.ApiMeta meta = field.getAnnotation(BaseApi.ApiMeta.class);
                serializedName = meta.name();
                required = meta.required();
            }

            // toJsonObject returns null for values with no serializable fields, such as strings or
            // numbers, and then the raw value is stored instead.
            if (value != null && !TextUtils.isEmpty(serializedName) && !required) {
                hasChild = true;
                Object valueJson = null;
                if (value instanceof List) {
                    valueJson = toJsonArray((List<?>) value);
                } else {
                    valueJson = toJsonObject(value);
                }
                if (valueJson != null) {
                    putProperty(result, serializedName, valueJson);
                } else {
                    putProperty(result, serializedName, value);
                }
            }

            if (value instanceof UserFieldsMDList) {
                // Each user field's name and value becomes a top-level property of this same
                // object.
                putUserFields((UserFieldsMDList) value, result);
            }
        }
        // Returns null when nothing was written under an annotated name, even if user fields were
        // put into result.
        if (!hasChild) {
            result = null;
        }
        return result;
    }

    private void putUserFields(UserFieldsMDList value, JSONObject result) {
        for (UserFieldsMD field : value) {
            putProperty(result, field.name, field.value);
        }
    }

    private void putProperty(JSONObject json, String name, Object value) {
        try {
            // putOpt stores nothing when the name or the value is null.
            json.putOpt(name, value);
        } catch (JSONException e) {
            Logger.warn("put json property \"%s\" error", name);
        }
    }

    public String serialize() throws IllegalAccessException {
        // When toJsonObject finds nothing, only the target's own user fields are written, without
        // recursing into nested objects.
        JSONObject json = toJsonObject(target);
        if (json == null) {
            json = new JSONObject();
            for (Field field : ReflectUtils.getAllFields(target.getClass())) {
                int modifiers = field.getModifiers();
                if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)) {
                    Object value = field.get(target);
                    if (value instanceof UserFieldsMDList) {
                        putUserFields((UserFieldsMDList) value, json);
                    }
                }
            }
        }
        return json.toString();
    }
}
