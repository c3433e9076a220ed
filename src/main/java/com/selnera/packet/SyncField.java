/*
 * Source-retained field marker for sync, holding an int value defaulting to 0x3, units and a
 * changed string; class files don't keep it.
 */
package com.selnera.packet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field to be synced. */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface SyncField {

	int value() default 0x3;

	long units() default 0L;

	String changed() default "";
}
