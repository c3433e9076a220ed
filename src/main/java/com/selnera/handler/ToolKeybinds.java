/*
 * Remembers, for each player UUID, whether each tool modifier key is held. setKeyPressed stores
 * the state by ordinal, and getKeyPressed reads it, returning false for a player with no entry.
 */
package com.selnera.handler;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

/**
 * Server-side authority on tool modifier keypresses.
 */
public final class ToolKeybinds {

    public enum EnumToolKey {
        TOOL_ALT, TOOL_CTRL;
        public static final EnumToolKey[] VALUES = values();
    }

    private static final Map<UUID, boolean[]> PRESSED = new ConcurrentHashMap<>();

    private ToolKeybinds() {}

    public static boolean getKeyPressed(Player player, EnumToolKey key) {
        boolean[] arr = PRESSED.get(player.getUUID());
        return arr != null && arr[key.ordinal()];
    }

    public static void setKeyPressed(Player player, int key, boolean pressed) {
        // An index outside the enum's ordinals is ignored, so it never reaches the array.
        if (key < 0 || key >= EnumToolKey.VALUES.length) return;
        PRESSED.computeIfAbsent(player.getUUID(), u -> new boolean[EnumToolKey.VALUES.length])[key] = pressed;
    }

    /**
     * Forgets every player at once; no other code here removes entries.
     */
    public static void clear() { PRESSED.clear(); }
}
