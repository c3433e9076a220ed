// Stand-in for Minecraft: net.minecraft.nbt.CompoundTag, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

/** A map of named tags. */
public final class CompoundTag implements Tag {
    public static final TagType<CompoundTag> TYPE = new TagType<>(TAG_COMPOUND, "COMPOUND");
    public static final Codec<CompoundTag> CODEC = Codec.PASSTHROUGH.comapFlatMap(
            dynamic -> dynamic.convert(NbtOps.INSTANCE).getValue() instanceof CompoundTag tag
                    ? DataResult.success(tag == dynamic.getValue() ? tag.copy() : tag)
                    : DataResult.error(() -> "Not a compound tag: " + dynamic.getValue()),
            tag -> new Dynamic<>(NbtOps.INSTANCE, tag.copy()));
    private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private final Map<String, Tag> tags;

    public CompoundTag() { this(new HashMap<>()); }

    CompoundTag(Map<String, Tag> tags) { this.tags = tags; }

    public Set<String> keySet() { return tags.keySet(); }

    public Set<Map.Entry<String, Tag>> entrySet() { return tags.entrySet(); }

    public Collection<Tag> values() { return tags.values(); }

    public void forEach(BiConsumer<String, Tag> action) { tags.forEach(action); }

    public int size() { return tags.size(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    public Tag put(String key, Tag value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void putByte(String key, byte value) { tags.put(key, ByteTag.valueOf(value)); }

    public void putShort(String key, short value) { tags.put(key, ShortTag.valueOf(value)); }

    public void putInt(String key, int value) { tags.put(key, IntTag.valueOf(value)); }

    public void putLong(String key, long value) { tags.put(key, LongTag.valueOf(value)); }

    public void putFloat(String key, float value) { tags.put(key, FloatTag.valueOf(value)); }

    public void putDouble(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }

    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }

    public void putByteArray(String key, byte[] value) { tags.put(key, new ByteArrayTag(value)); }

    public void putIntArray(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }

    public void putLongArray(String key, long[] value) { tags.put(key, new LongArrayTag(value)); }

    public void putBoolean(String key, boolean value) { tags.put(key, ByteTag.valueOf(value)); }

    public Tag get(String key) { return tags.get(key); }

    public boolean contains(String key) { return tags.containsKey(key); }

    public Tag remove(String key) { return tags.remove(key); }

    private Optional<Tag> find(String key) { return Optional.ofNullable(tags.get(key)); }

    public Optional<Byte> getByte(String key) { return find(key).flatMap(Tag::asByte); }

    public byte getByteOr(String key, byte defaultValue) { return getByte(key).orElse(defaultValue); }

    public Optional<Short> getShort(String key) { return find(key).flatMap(Tag::asShort); }

    public short getShortOr(String key, short defaultValue) { return getShort(key).orElse(defaultValue); }

    public Optional<Integer> getInt(String key) { return find(key).flatMap(Tag::asInt); }

    public int getIntOr(String key, int defaultValue) { return getInt(key).orElse(defaultValue); }

    public Optional<Long> getLong(String key) { return find(key).flatMap(Tag::asLong); }

    public long getLongOr(String key, long defaultValue) { return getLong(key).orElse(defaultValue); }

    public Optional<Float> getFloat(String key) { return find(key).flatMap(Tag::asFloat); }

    public float getFloatOr(String key, float defaultValue) { return getFloat(key).orElse(defaultValue); }

    public Optional<Double> getDouble(String key) { return find(key).flatMap(Tag::asDouble); }

    public double getDoubleOr(String key, double defaultValue) { return getDouble(key).orElse(defaultValue); }

    public Optional<Boolean> getBoolean(String key) { return find(key).flatMap(Tag::asBoolean); }

    public boolean getBooleanOr(String key, boolean defaultValue) { return getBoolean(key).orElse(defaultValue); }

    public Optional<String> getString(String key) { return find(key).flatMap(Tag::asString); }

    public String getStringOr(String key, String defaultValue) { return getString(key).orElse(defaultValue); }

    public Optional<byte[]> getByteArray(String key) { return find(key).flatMap(Tag::asByteArray); }

    public Optional<int[]> getIntArray(String key) { return find(key).flatMap(Tag::asIntArray); }

    public Optional<long[]> getLongArray(String key) { return find(key).flatMap(Tag::asLongArray); }

    public Optional<CompoundTag> getCompound(String key) { return find(key).flatMap(Tag::asCompound); }

    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }

    public Optional<ListTag> getList(String key) { return find(key).flatMap(Tag::asList); }

    public ListTag getListOrEmpty(String key) { return getList(key).orElseGet(ListTag::new); }

    /** Reads a value stored under a key with a codec. */
    public <T> Optional<T> read(String key, Codec<T> codec) { return read(key, codec, NbtOps.INSTANCE); }

    public <T> Optional<T> read(String key, Codec<T> codec, DynamicOps<Tag> ops) {
        Tag tag = get(key);
        // A failed parse gives an empty result here, with nothing logged, whereas Minecraft logs
        // the error and keeps a partial result where one exists.
        return tag == null ? Optional.empty() : codec.parse(ops, tag).result();
    }

    /** Reads a value stored as fields of this compound. */
    public <T> Optional<T> read(MapCodec<T> codec) { return read(codec, NbtOps.INSTANCE); }

    public <T> Optional<T> read(MapCodec<T> codec, DynamicOps<Tag> ops) { return ops.getMap(this).flatMap(map -> codec.decode(ops, map)).result(); }

    public <T> void store(String key, Codec<T> codec, T value) { store(key, codec, NbtOps.INSTANCE, value); }

    /**
     * A failed encode leaves the compound unchanged here, whereas Minecraft throws on the error.
     */
    public <T> void store(String key, Codec<T> codec, DynamicOps<Tag> ops, T value) { codec.encodeStart(ops, value).result().ifPresent(tag -> put(key, tag)); }

    public <T> void storeNullable(String key, Codec<T> codec, T value) { if (value != null) store(key, codec, value); }

    public <T> void store(MapCodec<T> codec, T value) { store(codec, NbtOps.INSTANCE, value); }

    public <T> void store(MapCodec<T> codec, DynamicOps<Tag> ops, T value) {
        // A failed encode merges nothing here, whereas Minecraft throws on the error.
        codec.encode(value, ops, ops.mapBuilder()).build(this).result().ifPresent(tag -> merge((CompoundTag) tag));
    }

    /** Puts the other compound's tags into this one; compounds under the same key are merged in turn. */
    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((key, value) -> {
            if (value instanceof CompoundTag sub && tags.get(key) instanceof CompoundTag mine) mine.merge(sub);
            else put(key, value.copy());
        });
        return this;
    }

    public CompoundTag shallowCopy() { return new CompoundTag(new HashMap<>(tags)); }

    @Override public byte getId() { return TAG_COMPOUND; }
    @Override public TagType<CompoundTag> getType() { return TYPE; }
    @Override public Optional<CompoundTag> asCompound() { return Optional.of(this); }

    @Override public CompoundTag copy() {
        Map<String, Tag> copy = new HashMap<>();
        tags.forEach((k, v) -> copy.put(k, v.copy()));
        return new CompoundTag(copy);
    }

    @Override public int sizeInBytes() {
        int size = 48;
        for (Map.Entry<String, Tag> e : tags.entrySet()) size += 28 + 2 * e.getKey().length() + 36 + e.getValue().sizeInBytes();
        return size;
    }

    @Override public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            output.writeByte(e.getValue().getId());
            if (e.getValue().getId() != TAG_END) {
                output.writeUTF(e.getKey());
                e.getValue().write(output);
            }
        }
        output.writeByte(TAG_END);
    }

    @Override public boolean equals(Object o) { return this == o || o instanceof CompoundTag other && tags.equals(other.tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() {
        StringBuilder out = new StringBuilder("{");
        tags.keySet().stream().sorted().forEach(key -> {
            if (out.length() != 1) out.append(',');
            out.append(SIMPLE_KEY.matcher(key).matches() ? key : StringTag.quoteAndEscape(key)).append(':').append(tags.get(key));
        });
        return out.append('}').toString();
    }
}
