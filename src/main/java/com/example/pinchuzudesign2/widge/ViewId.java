package com.example.pinchuzudesign2.widge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that PublicMessageActivity fills with findViewById(id) in setContentView.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewId {
	/**
	 * The resource id for the marked field. RUNTIME retention keeps it readable by reflection.
	 */
	int id();
}
