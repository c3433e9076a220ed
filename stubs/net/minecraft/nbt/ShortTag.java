// Stand-in for Minecraft: net.minecraft.nbt.ShortTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one short. */
public record ShortTag(short value) implements NumericTag {
    public static final TagType<ShortTag> TYPE = new TagType<>(TAG_SHORT, "SHORT");

    public static ShortTag valueOf(short value) { return new ShortTag(value); }

    @Override public byte getId() { return TAG_SHORT; }
    @Override public TagType<ShortTag> getType() { return TYPE; }
    @Override public ShortTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeShort(value); }
    @Override public int sizeInBytes() { return 10; }
    @Override public Short box() { return value; }
    @Override public String toString() { return value + "s"; }
}
