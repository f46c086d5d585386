/*
 * Runtime-visible type annotation carrying a version number (default 0) and a description, both
 * readable through reflection.
 */
package app.mobile.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClassInfo {
  int version() default 0;

  String description() default "";
}
