// Stand-in for Minecraft: net.minecraft.nbt.LongTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one long. */
public record LongTag(long value) implements NumericTag {
    public static final TagType<LongTag> TYPE = new TagType<>(TAG_LONG, "LONG");

    public static LongTag valueOf(long value) { return new LongTag(value); }

    @Override public byte getId() { return TAG_LONG; }
    @Override public TagType<LongTag> getType() { return TYPE; }
    @Override public LongTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeLong(value); }
    @Override public int sizeInBytes() { return 16; }
    @Override public Long box() { return value; }
    @Override public String toString() { return value + "L"; }
}
