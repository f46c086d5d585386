/*
 * Reflection helpers that search a class and its superclasses for fields, methods, annotations and
 * generic type arguments. findField and findMethod retry on the superclass when a lookup fails and
 * return null once Object has been passed. hasInheritedAnnotation uses findMethod to follow an
 * overridden method upward. getFieldValue and setFieldValue go through FieldValueAccessor when the
 * object implements it, and use plain reflection otherwise.
 */
package app.mobile.util;

import b1.mobile.mbo.base.FieldValueAccessor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReflectUtils {
    public static Field findField(Class<?> clazz, String name) {
        try {
            return clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            // getDeclaredField sees private members, so ancestors' private fields are found; the
            // recursion stops when getSuperclass returns null.
            if (clazz.getSuperclass() != null) return findField(clazz.getSuperclass(), name);
            else Logger.warn(e.toString());
        }
        return null;
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>... paramTypes) {
        try {
            // Parameter types must match exactly; non-public methods are included.
            return clazz.getDeclaredMethod(name, paramTypes);
        } catch (NoSuchMethodException e) {
            if (clazz.getSuperclass() != null)
                return findMethod(clazz.getSuperclass(), name, paramTypes);
            else Logger.warn(e.toString());
        }
        return null;
    }

    public static Object getFieldValue(Object object, Field field)
            throws IllegalAccessException {
        // With a null object, field.get succeeds only for static fields and throws
        // NullPointerException otherwise.
        if (object != null && object instanceof FieldValueAccessor)
            return ((FieldValueAccessor) object).getFieldValue(field);
        else
            return field.get(object);
    }

    public static void setFieldValue(Object object, Field field, Object value)
            throws IllegalAccessException {
        if (object != null && object instanceof FieldValueAccessor)
            ((FieldValueAccessor) object).setFieldValue(field, value);
        else
            field.set(object, value);
    }

    public static void setFieldAccessible(Field field, boolean accessible) {
        // setAccessible is called only when the state actually changes.
        if (field.isAccessible() != accessible)
            field.setAccessible(accessible);
    }

    public static void setMethodAccessible(Method method, boolean accessible) {
        if (method.isAccessible() != accessible)
            method.setAccessible(accessible);
    }

    public static boolean hasInheritedAnnotation(Class<?> clazz, Method baseMethod, Class<? extends Annotation> annotationClass) {
        boolean hasAnnotation = baseMethod.isAnnotationPresent(annotationClass);
        Class<?> superClass = clazz.getSuperclass();
        // Example: B extends A, and B.m lacks the annotation while A.m has it; findMethod(A, "m")
        // returns A.m, and the recursive call returns true.
        Method method = (superClass != null) ? findMethod(superClass, baseMethod.getName(), baseMethod.getParameterTypes()) : null;
        // The walk stops at the first annotated method or when no superclass declares a matching
        // signature.
        return (!hasAnnotation && method != null) ? hasInheritedAnnotation(superClass, method, annotationClass) : hasAnnotation;
    }

    public static boolean hasFieldAnnotation(Field field, Class<? extends Annotation> annotationClass) {
        return field.isAnnotationPresent(annotationClass);
    }

    private static boolean allClasses(Type[] typeArguments) {
        for (Type arg : typeArguments) {
            if (!(arg instanceof Class)) return false;
        }
        return true;
    }

    public static Field[] getAllFields(Class<?> clazz) {
        List<Field> fieldsList = new ArrayList<Field>();
        // Fields of every visibility, static ones included, come first, followed by each
        // superclass's fields in order up to Object.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (!Modifier.isAbstract(field.getModifiers()))
                fieldsList.add(field);
        }
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null) {
            Field[] superClassFields = getAllFields(superClass);
            for (Field field : superClassFields) {
                fieldsList.add(field);
            }
        }
        fields = new Field[fieldsList.size()];
        fieldsList.toArray(fields);
        return fields;
    }

    // Walks up the hierarchy to the first parameterized superclass.
    private static Type[] getSuperTypeArguments(Class<?> clazz) {
        Class<?> superClass = clazz.getSuperclass();
        Type iType = clazz.getGenericSuperclass();
        while (iType != null) {
            if (iType instanceof ParameterizedType) {
                ParameterizedType pType = (ParameterizedType) iType;
                Type[] typeArgs = pType.getActualTypeArguments();
                return typeArgs;
            } else {
                // Example: C extends B and B extends A<String>. Starting from C, B is a plain
                // Class, so the loop moves on to A<String> and returns [String].
                iType = superClass.getGenericSuperclass();
                superClass = superClass.getSuperclass();
            }
        }
        // Reached when Object's null generic superclass ends the walk without finding a
        // parameterized type.
        return new Type[0];
    }

    public static Type[] getFieldTypeArguments(Field entityField, Class<?> entityClass) {
        Type iType = entityField.getGenericType();
        if (iType instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) iType;
            Type[] typeArguments = pType.getActualTypeArguments();
            // A field typed List<String> returns [String]; List<T> or Map<String, List<X>> falls
            // through to the entity class's generic superclass.
            if (allClasses(typeArguments)) {
                return typeArguments;
            }
        }
        Type[] typeArguments = null;
        Type superType = entityClass.getGenericSuperclass();
        if (superType != null) {
            if (superType instanceof ParameterizedType) {
                typeArguments = ((ParameterizedType) superType).getActualTypeArguments();
            } else {
                Class<?> superClass = entityClass.getSuperclass();
                // The search starts at the superclass's own generic superclass.
                typeArguments = getSuperTypeArguments(superClass);
            }
        } else {
            // A null generic superclass happens for interfaces; the generic interfaces themselves,
            // not their type arguments, are then returned.
            Type[] genericInterfaces = entityClass.getGenericInterfaces();
            if (genericInterfaces != null && genericInterfaces.length > 0)
                typeArguments = genericInterfaces;
            else typeArguments = new Type[0];
        }
        return typeArguments;
    }
}
