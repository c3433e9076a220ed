// Stand-in for Minecraft: net.minecraft.nbt.ByteTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one byte. */
public record ByteTag(byte value) implements NumericTag {
    public static final TagType<ByteTag> TYPE = new TagType<>(TAG_BYTE, "BYTE");

    public static final ByteTag ZERO = valueOf((byte) 0);
    public static final ByteTag ONE = valueOf((byte) 1);

    public static ByteTag valueOf(boolean value) { return value ? ONE : ZERO; }

    /**
     * Each call builds a new record, where Minecraft returns cached instances; equals still holds
     * because records compare by value.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    @Override public byte getId() { return TAG_BYTE; }
    @Override public TagType<ByteTag> getType() { return TYPE; }
    @Override public ByteTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeByte(value); }
    @Override public int sizeInBytes() { return 9; }
    @Override public Byte box() { return value; }
    @Override public String toString() { return value + "b"; }
}
