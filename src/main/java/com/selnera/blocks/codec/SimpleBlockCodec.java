/*
 * Marker annotation with no members, for use on type declarations only.
 */
package com.selnera.blocks.codec;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source retention drops the annotation at compile time, so reflection cannot see it.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface SimpleBlockCodec {
}
