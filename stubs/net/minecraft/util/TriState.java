// Stand-in for Minecraft: net.minecraft.util.TriState, which no registry serves. Only what the mod calls.
package net.minecraft.util;

/** Yes, no, or no opinion. */
public enum TriState {
    TRUE, FALSE, DEFAULT;

    public static TriState from(boolean value) { return value ? TRUE : FALSE; }

    public boolean isTrue() { return this == TRUE; }

    public boolean isFalse() { return this == FALSE; }

    public boolean isDefault() { return this == DEFAULT; }

    public boolean toBoolean(boolean defaultValue) { return this == DEFAULT ? defaultValue : this == TRUE; }
}
