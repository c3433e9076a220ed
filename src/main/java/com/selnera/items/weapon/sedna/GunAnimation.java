package com.selnera.items.weapon.sedna;

/**
 * The animations a gun plays; the ordinal is what the animation packet carries.
 */
public enum GunAnimation {
    RELOAD, RELOAD_CYCLE, RELOAD_END, CYCLE, CYCLE_EMPTY, CYCLE_DRY, ALT_CYCLE, SPINUP, SPINDOWN, EQUIP, INSPECT, JAMMED;

    /** Cached once, because every call to values() allocates a new array. */
    public static final GunAnimation[] VALUES = values();

    /** The animation of the ordinal, or null for one out of range. */
    public static GunAnimation byOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : null;
    }
}
