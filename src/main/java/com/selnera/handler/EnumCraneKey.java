/*
 * Enumerates five crane keys and keeps one shared array of them.
 */
package com.selnera.handler;

/**
 * Crane control keys.
 */
public enum EnumCraneKey {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    LOAD;

    /**
     * Each values() call returns a new array, while this one is shared, so callers must not change
     * its entries.
     */
    public static final EnumCraneKey[] VALUES = values();
}
