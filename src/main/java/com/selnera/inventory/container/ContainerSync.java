/*
 * Field marker with SOURCE retention, so it is discarded at compile time and never seen by
 * reflection.
 */
package com.selnera.inventory.container;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface ContainerSync {}
