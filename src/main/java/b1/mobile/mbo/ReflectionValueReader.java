/*
 * Reads a named property from an object by reflection, trying a public field first and then a
 * public no-argument getter, and returns the value as text.
 */
package b1.mobile.mbo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.Logger;
import app.mobile.util.ReflectUtils;

public class ReflectionValueReader {

    /**
     * Reads a public field, or else the matching getter, and returns its value as text;
     * null when neither can be read.
     */
    public static String readProperty(CancellableDataAccess dataAccess, String fieldName) {
        String value = null;
        try {
            Class<? extends CancellableDataAccess> clas = dataAccess.getClass();
            Object obj = null;
            try {
                Field field = clas.getField(fieldName);
                obj = ReflectUtils.getFieldValue(dataAccess, field);
            } catch (NoSuchFieldException e) {
                // Only a missing field falls back to the getter; any other failure, including a
                // missing getter, goes to the outer catch, is logged, and the method returns null.
                Method method = clas.getMethod(toGetterName(fieldName));
                obj = method.invoke(dataAccess);
            }

            // A null value becomes empty text, so a null result from readProperty means the read
            // itself failed.
            value = obj == null ? "" : obj.toString();
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }

        return value;
    }

    private static String toGetterName(String fileName) {
        char[] chs = fileName.toCharArray();
        // Subtracting 32 turns an ASCII lowercase first letter into uppercase, for example "name"
        // becomes "getName"; the name must be non-empty and start with such a letter.
        chs[0] = (char) (chs[0] - 32);
        return "get" + String.valueOf(chs);
    }
}
