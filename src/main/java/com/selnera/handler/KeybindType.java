/*
 * Twelve key actions; VALUES caches values() so callers reuse one array instead of copying.
 */
package com.selnera.handler;

public enum KeybindType {
    JUMP,
    TOGGLE_JETPACK,
    TOGGLE_MAGNET,
    TOGGLE_HUD,
    DASH,
    TRAIN_INVENTORY,
    ABILITY_CYCLE,
    ABILITY_CONFIGURE,
    GUN_PRIMARY,
    GUN_SECONDARY,
    GUN_TERTIARY,
    RELOAD;

    public static final KeybindType[] VALUES = values();
}
