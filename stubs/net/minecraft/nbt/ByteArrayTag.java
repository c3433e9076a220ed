// Stand-in for Minecraft: net.minecraft.nbt.ByteArrayTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Optional;

/** A tag holding an array of bytes. */
public final class ByteArrayTag extends AbstractList<ByteTag> implements CollectionTag {
    public static final TagType<ByteArrayTag> TYPE = new TagType<>(TAG_BYTE_ARRAY, "BYTE[]");

    private byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    public byte[] getAsByteArray() { return data; }

    @Override public ByteTag get(int index) { return ByteTag.valueOf(data[index]); }

    @Override public ByteTag set(int index, ByteTag tag) {
        byte before = data[index];
        data[index] = tag.value();
        return ByteTag.valueOf(before);
    }

    @Override public void add(int index, ByteTag tag) {
        byte[] next = Arrays.copyOf(data, data.length + 1);
        System.arraycopy(data, index, next, index + 1, data.length - index);
        next[index] = tag.value();
        data = next;
    }

    @Override public ByteTag remove(int index) {
        byte before = data[index];
        byte[] next = new byte[data.length - 1];
        System.arraycopy(data, 0, next, 0, index);
        System.arraycopy(data, index + 1, next, index, data.length - index - 1);
        data = next;
        return ByteTag.valueOf(before);
    }

    @Override public int size() { return data.length; }
    @Override public void clear() { data = new byte[0]; }
    @Override public byte getId() { return TAG_BYTE_ARRAY; }
    @Override public TagType<ByteArrayTag> getType() { return TYPE; }
    @Override public ByteArrayTag copy() { return new ByteArrayTag(data.clone()); }
    @Override public int sizeInBytes() { return 24 + 1 * data.length; }
    @Override public Optional<byte[]> asByteArray() { return Optional.of(data); }

    @Override public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (byte v : data) output.writeByte(v);
    }

    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag other && Arrays.equals(data, other.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }

    @Override public String toString() {
        StringBuilder out = new StringBuilder("[B;");
        // Bytes are printed without a suffix, as in [B;1,2], whereas Minecraft prints each one
        // with a B suffix.
        for (int i = 0; i < data.length; i++) out.append(i == 0 ? "" : ",").append(data[i]);
        return out.append(']').toString();
    }
}
