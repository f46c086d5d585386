/*
 * Reads and writes a value through a reflected Field, per implementing object.
 */
package b1.mobile.mbo.base;

import java.lang.reflect.Field;

public interface FieldValueAccessor {

    Object getFieldValue(Field f) throws IllegalAccessException;

    void setFieldValue(Field f, Object value) throws IllegalAccessException;
}
