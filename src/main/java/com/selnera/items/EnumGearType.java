/*
 * Two gear-type constants with no fields or behavior.
 */
package com.selnera.items;

public enum EnumGearType {
    LARGE,
    LARGE_STEEL;
}
