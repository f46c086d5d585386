/*
 * Runtime-visible field annotation holding one label string, empty by default, which reflection
 * can read from the annotated field.
 */
package app.mobile.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldLabel {

    String value() default "";
}
