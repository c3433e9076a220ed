/*
 * Source-retained type marker listing slot indexes to sync, with units, an all flag and a
 * components flag that defaults to true.
 */
package com.selnera.packet;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks inventory slots to be synced. */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface SyncSlots {

	int[] value() default {};

	long units() default 0L;

	boolean all() default false;

	boolean components() default true;
}
