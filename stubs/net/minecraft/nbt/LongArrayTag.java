// Stand-in for Minecraft: net.minecraft.nbt.LongArrayTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Optional;

/** A tag holding an array of longs. */
public final class LongArrayTag extends AbstractList<LongTag> implements CollectionTag {
    public static final TagType<LongArrayTag> TYPE = new TagType<>(TAG_LONG_ARRAY, "LONG[]");

    private long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    public long[] getAsLongArray() { return data; }

    @Override public LongTag get(int index) { return LongTag.valueOf(data[index]); }

    @Override public LongTag set(int index, LongTag tag) {
        long before = data[index];
        data[index] = tag.value();
        return LongTag.valueOf(before);
    }

    @Override public void add(int index, LongTag tag) {
        long[] next = Arrays.copyOf(data, data.length + 1);
        System.arraycopy(data, index, next, index + 1, data.length - index);
        next[index] = tag.value();
        data = next;
    }

    @Override public LongTag remove(int index) {
        long before = data[index];
        long[] next = new long[data.length - 1];
        System.arraycopy(data, 0, next, 0, index);
        System.arraycopy(data, index + 1, next, index, data.length - index - 1);
        data = next;
        return LongTag.valueOf(before);
    }

    @Override public int size() { return data.length; }
    @Override public void clear() { data = new long[0]; }
    @Override public byte getId() { return TAG_LONG_ARRAY; }
    @Override public TagType<LongArrayTag> getType() { return TYPE; }
    @Override public LongArrayTag copy() { return new LongArrayTag(data.clone()); }
    @Override public int sizeInBytes() { return 24 + 8 * data.length; }
    @Override public Optional<long[]> asLongArray() { return Optional.of(data); }

    @Override public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (long v : data) output.writeLong(v);
    }

    @Override public boolean equals(Object o) { return o instanceof LongArrayTag other && Arrays.equals(data, other.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }

    @Override public String toString() {
        StringBuilder out = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) out.append(i == 0 ? "" : ",").append(data[i]);
        return out.append(']').toString();
    }
}
