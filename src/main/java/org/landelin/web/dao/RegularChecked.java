/*
 * Field annotation kept at runtime so reflection can read its settings; every attribute has a
 * default, so a bare @RegularChecked means notNull true, empty strings, length 0 and both flags
 * false.
 */
package org.landelin.web.dao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface RegularChecked {

	boolean notNull() default true;

	String filedName() default "";

	String reg() default "";

	int length() default 0;

	String err() default "";

	/**
	 * if array then true
	 */
	boolean isArray() default false;

	boolean isClass() default false;

	String notNullFile() default "";
}
