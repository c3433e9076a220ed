// Stand-in for Minecraft: net.minecraft.util.Unit, which no registry serves. Only what the mod calls.
package net.minecraft.util;

import com.mojang.serialization.Codec;

/** The one value of a type with nothing to say. */
public enum Unit {
    INSTANCE;

    public static final Codec<Unit> CODEC = Codec.unit(INSTANCE);
}
