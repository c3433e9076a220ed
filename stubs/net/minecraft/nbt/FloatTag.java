// Stand-in for Minecraft: net.minecraft.nbt.FloatTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one float. */
public record FloatTag(float value) implements NumericTag {
    public static final TagType<FloatTag> TYPE = new TagType<>(TAG_FLOAT, "FLOAT");

    public static FloatTag valueOf(float value) { return new FloatTag(value); }

    @Override public byte getId() { return TAG_FLOAT; }
    @Override public TagType<FloatTag> getType() { return TYPE; }
    @Override public FloatTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeFloat(value); }
    @Override public int sizeInBytes() { return 12; }
    @Override public Float box() { return value; }
    @Override public String toString() { return value + "f"; }
}
