// Stand-in for Minecraft: net.minecraft.nbt.DoubleTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one double. */
public record DoubleTag(double value) implements NumericTag {
    public static final TagType<DoubleTag> TYPE = new TagType<>(TAG_DOUBLE, "DOUBLE");

    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }

    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public TagType<DoubleTag> getType() { return TYPE; }
    @Override public DoubleTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeDouble(value); }
    @Override public int sizeInBytes() { return 16; }
    @Override public Double box() { return value; }
    @Override public String toString() { return value + "d"; }
}
