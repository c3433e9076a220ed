// Stand-in for Minecraft: net.minecraft.nbt.NbtOps, which no registry serves. Only what the mod calls.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

/** Values as tags. */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    @Override public Tag emptyList() { return new ListTag(); }

    @Override public Tag emptyMap() { return new CompoundTag(); }

    @Override
    public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
        return switch (input.getId()) {
            case Tag.TAG_END -> outOps.empty();
            case Tag.TAG_BYTE -> outOps.createByte(((ByteTag) input).value());
            case Tag.TAG_SHORT -> outOps.createShort(((ShortTag) input).value());
            case Tag.TAG_INT -> outOps.createInt(((IntTag) input).value());
            case Tag.TAG_LONG -> outOps.createLong(((LongTag) input).value());
            case Tag.TAG_FLOAT -> outOps.createFloat(((FloatTag) input).value());
            case Tag.TAG_DOUBLE -> outOps.createDouble(((DoubleTag) input).value());
            case Tag.TAG_BYTE_ARRAY -> outOps.createByteList(ByteBuffer.wrap(((ByteArrayTag) input).getAsByteArray()));
            case Tag.TAG_STRING -> outOps.createString(((StringTag) input).value());
            case Tag.TAG_LIST -> convertList(outOps, input);
            case Tag.TAG_COMPOUND -> convertMap(outOps, input);
            case Tag.TAG_INT_ARRAY -> outOps.createIntList(Arrays.stream(((IntArrayTag) input).getAsIntArray()));
            case Tag.TAG_LONG_ARRAY -> outOps.createLongList(Arrays.stream(((LongArrayTag) input).getAsLongArray()));
            default -> throw new IllegalStateException("Unknown tag type: " + input);
        };
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input.asNumber().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a number: " + input));
    }

    @Override public Tag createNumeric(Number number) { return DoubleTag.valueOf(number.doubleValue()); }
    @Override public Tag createByte(byte value) { return ByteTag.valueOf(value); }
    @Override public Tag createShort(short value) { return ShortTag.valueOf(value); }
    @Override public Tag createInt(int value) { return IntTag.valueOf(value); }
    @Override public Tag createLong(long value) { return LongTag.valueOf(value); }
    @Override public Tag createFloat(float value) { return FloatTag.valueOf(value); }
    @Override public Tag createDouble(double value) { return DoubleTag.valueOf(value); }
    @Override public Tag createBoolean(boolean value) { return ByteTag.valueOf(value); }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public Tag createString(String value) { return StringTag.valueOf(value); }

    @Override
    public DataResult<Tag> mergeToList(Tag list, Tag value) {
        if (!(list instanceof CollectionTag) && list != EndTag.INSTANCE) return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
        // Minecraft keeps byte, int and long arrays as array tags when merging matching numbers
        // into them, or into an empty value; this stub always builds a plain list, so an array
        // becomes a list of single-number tags.
        ListTag result = new ListTag();
        if (list instanceof CollectionTag c) for (int i = 0; i < c.size(); i++) result.add(c.get(i));
        result.add(value);
        return DataResult.success(result);
    }

    @Override
    public DataResult<Tag> mergeToList(Tag list, List<Tag> values) {
        if (!(list instanceof CollectionTag) && list != EndTag.INSTANCE) return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
        ListTag result = new ListTag();
        if (list instanceof CollectionTag c) for (int i = 0; i < c.size(); i++) result.add(c.get(i));
        result.addAll(values);
        return DataResult.success(result);
    }

    @Override
    public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
        if (!(map instanceof CompoundTag) && map != EndTag.INSTANCE) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        if (!(key instanceof StringTag k)) return DataResult.error(() -> "key is not a string: " + key, map);
        CompoundTag result = map instanceof CompoundTag c ? c.shallowCopy() : new CompoundTag();
        result.put(k.value(), value);
        return DataResult.success(result);
    }

    @Override
    public DataResult<Tag> mergeToMap(Tag map, MapLike<Tag> values) {
        if (!(map instanceof CompoundTag) && map != EndTag.INSTANCE) return DataResult.error(() -> "mergeToMap called with not a map: " + map, map);
        CompoundTag result = map instanceof CompoundTag c ? c.shallowCopy() : new CompoundTag();
        List<Tag> badKeys = new ArrayList<>();
        values.entries().forEach(p -> {
            if (p.getFirst() instanceof StringTag k) result.put(k.value(), p.getSecond()); else badKeys.add(p.getFirst());
        });
        return badKeys.isEmpty() ? DataResult.success(result) : DataResult.error(() -> "some keys are not strings: " + badKeys, result);
    }

    @Override
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(c.entrySet().stream().map(e -> Pair.of(createString(e.getKey()), e.getValue())));
    }

    @Override
    public DataResult<MapLike<Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(new MapLike<>() {
            @Override public Tag get(Tag key) { return key instanceof StringTag s ? c.get(s.value()) : null; }
            @Override public Tag get(String key) { return c.get(key); }
            @Override public Stream<Pair<Tag, Tag>> entries() { return c.entrySet().stream().map(e -> Pair.of(createString(e.getKey()), e.getValue())); }
            @Override public String toString() { return "MapLike[" + c + "]"; }
        });
    }

    @Override
    public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag result = new CompoundTag();
        map.forEach(p -> {
            if (!(p.getFirst() instanceof StringTag k)) throw new UnsupportedOperationException("Cannot create map with non-string key: " + p.getFirst());
            result.put(k.value(), p.getSecond());
        });
        return result;
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        if (input instanceof CollectionTag c) return DataResult.success(IntStream.range(0, c.size()).mapToObj(c::get));
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public DataResult<ByteBuffer> getByteBuffer(Tag input) {
        return input instanceof ByteArrayTag a ? DataResult.success(ByteBuffer.wrap(a.getAsByteArray())) : DynamicOps.super.getByteBuffer(input);
    }

    @Override public Tag createByteList(ByteBuffer input) {
        ByteBuffer buffer = input.duplicate().clear();
        byte[] bytes = new byte[input.capacity()];
        buffer.get(0, bytes, 0, bytes.length);
        return new ByteArrayTag(bytes);
    }

    @Override
    public DataResult<IntStream> getIntStream(Tag input) {
        return input instanceof IntArrayTag a ? DataResult.success(Arrays.stream(a.getAsIntArray())) : DynamicOps.super.getIntStream(input);
    }

    @Override public Tag createIntList(IntStream input) { return new IntArrayTag(input.toArray()); }

    @Override
    public DataResult<LongStream> getLongStream(Tag input) {
        return input instanceof LongArrayTag a ? DataResult.success(Arrays.stream(a.getAsLongArray())) : DynamicOps.super.getLongStream(input);
    }

    @Override public Tag createLongList(LongStream input) { return new LongArrayTag(input.toArray()); }

    /**
     * Minecraft turns a stream that starts with a byte, int or long tag into a byte, int or long
     * array tag; this stub always returns a plain list.
     */
    @Override
    public Tag createList(Stream<Tag> input) { return new ListTag(new ArrayList<>(input.toList())); }

    @Override
    public Tag remove(Tag input, String key) {
        if (input instanceof CompoundTag c) {
            CompoundTag result = c.shallowCopy();
            result.remove(key);
            return result;
        }
        return input;
    }

    @Override public String toString() { return "NBT"; }
}
