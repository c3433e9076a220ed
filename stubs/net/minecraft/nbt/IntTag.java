// Stand-in for Minecraft: net.minecraft.nbt.IntTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one int. */
public record IntTag(int value) implements NumericTag {
    public static final TagType<IntTag> TYPE = new TagType<>(TAG_INT, "INT");

    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override public byte getId() { return TAG_INT; }
    @Override public TagType<IntTag> getType() { return TYPE; }
    @Override public IntTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeInt(value); }
    @Override public int sizeInBytes() { return 12; }
    @Override public Integer box() { return value; }
    @Override public String toString() { return value + ""; }
}
