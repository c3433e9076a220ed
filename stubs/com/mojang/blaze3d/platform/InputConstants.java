// Stand-in for Minecraft: com.mojang.blaze3d.platform.InputConstants, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
    public static final int KEY_LEFT_SHIFT = 340;
    public static final int KEY_LEFT_CONTROL = 341;
    public static final int KEY_LEFT_ALT = 342;
    public static final int KEY_ESCAPE = 256;
    public static final int UNKNOWN_CODE = -1;
    public static final Key UNKNOWN = Type.KEYBOARD.getOrCreate(UNKNOWN_CODE);

    /**
     * This stub ignores scanCode; Minecraft returns a SCANCODE key when keyCode is UNKNOWN_CODE.
     */
    public static Key getKey(int keyCode, int scanCode) {
        return Type.KEYBOARD.getOrCreate(keyCode);
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return this.type;
        }

        public int getValue() {
            return this.value;
        }

        public String getName() {
            return this.name;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key key && key.type == this.type && key.value == this.value;
        }

        @Override
        public int hashCode() {
            return this.type.hashCode() * 31 + this.value;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    public enum Type {
        KEYBOARD("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key getOrCreate(int value) {
            // Names here are the prefix plus the number, such as key.keyboard.340, where Minecraft
            // names that key key.keyboard.left.shift.
            return this.keys.computeIfAbsent(value, v -> new Key(this.prefix + "." + v, this, v));
        }
    }
}
