// Stand-in for Minecraft: net.minecraft.nbt.IntArrayTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Optional;

/** A tag holding an array of ints. */
public final class IntArrayTag extends AbstractList<IntTag> implements CollectionTag {
    public static final TagType<IntArrayTag> TYPE = new TagType<>(TAG_INT_ARRAY, "INT[]");

    private int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] getAsIntArray() { return data; }

    @Override public IntTag get(int index) { return IntTag.valueOf(data[index]); }

    @Override public IntTag set(int index, IntTag tag) {
        int before = data[index];
        data[index] = tag.value();
        return IntTag.valueOf(before);
    }

    @Override public void add(int index, IntTag tag) {
        int[] next = Arrays.copyOf(data, data.length + 1);
        System.arraycopy(data, index, next, index + 1, data.length - index);
        next[index] = tag.value();
        data = next;
    }

    @Override public IntTag remove(int index) {
        int before = data[index];
        int[] next = new int[data.length - 1];
        System.arraycopy(data, 0, next, 0, index);
        System.arraycopy(data, index + 1, next, index, data.length - index - 1);
        data = next;
        return IntTag.valueOf(before);
    }

    @Override public int size() { return data.length; }
    @Override public void clear() { data = new int[0]; }
    @Override public byte getId() { return TAG_INT_ARRAY; }
    @Override public TagType<IntArrayTag> getType() { return TYPE; }
    @Override public IntArrayTag copy() { return new IntArrayTag(data.clone()); }
    @Override public int sizeInBytes() { return 24 + 4 * data.length; }
    @Override public Optional<int[]> asIntArray() { return Optional.of(data); }

    @Override public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (int v : data) output.writeInt(v);
    }

    @Override public boolean equals(Object o) { return o instanceof IntArrayTag other && Arrays.equals(data, other.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }

    @Override public String toString() {
        StringBuilder out = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) out.append(i == 0 ? "" : ",").append(data[i]);
        return out.append(']').toString();
    }
}
