// Stand-in for Minecraft: net.minecraft.nbt.ListTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

/** A list of tags. */
public final class ListTag extends AbstractList<Tag> implements CollectionTag {
    public static final TagType<ListTag> TYPE = new TagType<>(TAG_LIST, "LIST");

    private final List<Tag> list;

    public ListTag() { this(new ArrayList<>()); }

    public ListTag(List<Tag> list) { this.list = list; }

    @Override public Tag get(int index) { return list.get(index); }

    @Override public Tag set(int index, Tag tag) { return list.set(index, tag); }

    @Override public void add(int index, Tag tag) { list.add(index, tag); }

    @Override public Tag remove(int index) { return list.remove(index); }

    @Override public int size() { return list.size(); }

    @Override public void clear() { list.clear(); }

    public Optional<CompoundTag> getCompound(int index) { return index >= 0 && index < size() ? get(index).asCompound() : Optional.empty(); }

    public CompoundTag getCompoundOrEmpty(int index) { return getCompound(index).orElseGet(CompoundTag::new); }

    public Optional<ListTag> getList(int index) { return index >= 0 && index < size() ? get(index).asList() : Optional.empty(); }

    public ListTag getListOrEmpty(int index) { return getList(index).orElseGet(ListTag::new); }

    public Optional<String> getString(int index) { return index >= 0 && index < size() ? get(index).asString() : Optional.empty(); }

    public String getStringOr(int index, String defaultValue) { return getString(index).orElse(defaultValue); }

    public Optional<Short> getShort(int index) { return index >= 0 && index < size() ? get(index).asShort() : Optional.empty(); }

    public short getShortOr(int index, short defaultValue) { return getShort(index).orElse(defaultValue); }

    public Optional<Integer> getInt(int index) { return index >= 0 && index < size() ? get(index).asInt() : Optional.empty(); }

    public int getIntOr(int index, int defaultValue) { return getInt(index).orElse(defaultValue); }

    public Optional<Long> getLong(int index) { return index >= 0 && index < size() ? get(index).asLong() : Optional.empty(); }

    public long getLongOr(int index, long defaultValue) { return getLong(index).orElse(defaultValue); }

    public Optional<Float> getFloat(int index) { return index >= 0 && index < size() ? get(index).asFloat() : Optional.empty(); }

    public float getFloatOr(int index, float defaultValue) { return getFloat(index).orElse(defaultValue); }

    public Optional<Double> getDouble(int index) { return index >= 0 && index < size() ? get(index).asDouble() : Optional.empty(); }

    public double getDoubleOr(int index, double defaultValue) { return getDouble(index).orElse(defaultValue); }

    public Optional<int[]> getIntArray(int index) { return index >= 0 && index < size() ? get(index).asIntArray() : Optional.empty(); }

    public Optional<long[]> getLongArray(int index) { return index >= 0 && index < size() ? get(index).asLongArray() : Optional.empty(); }

    /** The compounds of the list, skipping other elements. */
    public Stream<CompoundTag> compoundStream() { return list.stream().flatMap(t -> t.asCompound().stream()); }

    /** The type all elements share, or TAG_COMPOUND-free 0 when empty, or -1 when mixed. */
    byte identifyRawElementType() {
        byte type = TAG_END;
        for (Tag t : list) {
            if (type == TAG_END) type = t.getId();
            else if (type != t.getId()) return (byte) -1;
        }
        return type;
    }

    @Override public byte getId() { return TAG_LIST; }
    @Override public TagType<ListTag> getType() { return TYPE; }
    @Override public Optional<ListTag> asList() { return Optional.of(this); }

    @Override public ListTag copy() {
        List<Tag> copy = new ArrayList<>(list.size());
        for (Tag t : list) copy.add(t.copy());
        return new ListTag(copy);
    }

    @Override public int sizeInBytes() {
        int size = 36 + 4 * list.size();
        for (Tag t : list) size += t.sizeInBytes();
        return size;
    }

    /** Mixed lists are written with each element wrapped in a compound under the empty key. */
    @Override public void write(DataOutput output) throws IOException {
        byte type = identifyRawElementType();
        boolean wrap = type == -1;
        output.writeByte(wrap ? TAG_COMPOUND : type);
        output.writeInt(list.size());
        for (Tag t : list) {
            // In this stub every element of a mixed list is wrapped, compounds included, and an
            // all-compound list is written bare. Minecraft wraps a compound only when it is itself
            // a single entry under the empty key, and does so in all-compound lists too, so such a
            // compound survives a round trip there but is unwrapped on reading here.
            if (wrap) {
                CompoundTag wrapper = new CompoundTag();
                wrapper.put("", t);
                wrapper.write(output);
            } else {
                t.write(output);
            }
        }
    }

    @Override public boolean equals(Object o) { return o instanceof ListTag other && list.equals(other.list); }

    @Override public int hashCode() { return list.hashCode(); }

    @Override public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) out.append(i == 0 ? "" : ",").append(list.get(i));
        return out.append(']').toString();
    }
}
