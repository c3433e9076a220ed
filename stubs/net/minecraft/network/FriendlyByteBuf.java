// Stand-in for Minecraft: net.minecraft.network.FriendlyByteBuf, which no registry serves. Only what the mod calls.
package net.minecraft.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.IntFunction;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.Registry;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

/** A byte buffer with the game's own field formats (VarInts, strings, positions, tags, …); every plain buffer call goes to the wrapped buffer. */
public class FriendlyByteBuf extends ByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public ByteBuf source() { return source; }

    public static int getVarIntSize(int value) { return VarInt.getByteSize(value); }

    public static int getVarLongSize(long value) { return VarLong.getByteSize(value); }

    public int readVarInt() { return VarInt.read(source); }

    public FriendlyByteBuf writeVarInt(int value) { VarInt.write(source, value); return this; }

    public long readVarLong() { return VarLong.read(source); }

    public FriendlyByteBuf writeVarLong(long value) { VarLong.write(source, value); return this; }

    public String readUtf() { return readUtf(MAX_STRING_LENGTH); }

    public String readUtf(int maxLength) { return Utf8String.read(source, maxLength); }

    public FriendlyByteBuf writeUtf(String value) { return writeUtf(value, MAX_STRING_LENGTH); }

    public FriendlyByteBuf writeUtf(String value, int maxLength) { Utf8String.write(source, value, maxLength); return this; }

    public byte[] readByteArray() { return readByteArray(readableBytes()); }

    public byte[] readByteArray(int maxSize) {
        int size = readVarInt();
        if (size > maxSize) throw new DecoderException("ByteArray with size " + size + " is bigger than allowed " + maxSize);
        byte[] bytes = new byte[size];
        readBytes(bytes);
        return bytes;
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    /**
     * The count is read as a VarInt and used to size the array with no limit check in this stub,
     * unlike Minecraft, whose readVarIntArray() checks the count against readableBytes() and
     * throws a DecoderException when it is larger. So here a count of 1000000 with 10 bytes left
     * first allocates a million-element array and then fails in the first readVarInt() that runs
     * out of bytes. A negative count makes the allocation throw NegativeArraySizeException.
     */
    public int[] readVarIntArray() {
        int[] values = new int[readVarInt()];
        for (int i = 0; i < values.length; i++) values[i] = readVarInt();
        return values;
    }

    public FriendlyByteBuf writeVarIntArray(int[] values) {
        writeVarInt(values.length);
        for (int v : values) writeVarInt(v);
        return this;
    }

    /**
     * This stub also sizes the array straight from the VarInt count, unlike Minecraft, which
     * limits the count to readableBytes() / 8 and throws a DecoderException above that. With 16
     * bytes left, Minecraft rejects a count of 3, while this stub allocates three longs and fails
     * on the third readLong(). readBitSet() reads through this method, so it has the same
     * difference.
     */
    public long[] readLongArray() {
        long[] values = new long[readVarInt()];
        for (int i = 0; i < values.length; i++) values[i] = readLong();
        return values;
    }

    public FriendlyByteBuf writeLongArray(long[] values) {
        writeVarInt(values.length);
        for (long v : values) writeLong(v);
        return this;
    }

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeLong(pos.asLong()); return this; }

    public SectionPos readSectionPos() { return SectionPos.of(readLong()); }

    public FriendlyByteBuf writeSectionPos(SectionPos pos) { writeLong(pos.asLong()); return this; }

    public UUID readUUID() { return new UUID(readLong(), readLong()); }

    public FriendlyByteBuf writeUUID(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }

    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }

    public Identifier readIdentifier() { return Identifier.parse(readUtf()); }

    public FriendlyByteBuf writeIdentifier(Identifier id) { return writeUtf(id.toString()); }

    public <T> ResourceKey<T> readResourceKey(ResourceKey<? extends Registry<T>> registry) { return ResourceKey.create(registry, readIdentifier()); }

    public void writeResourceKey(ResourceKey<?> key) { writeIdentifier(key.identifier()); }

    public CompoundTag readNbt() {
        Tag tag = readNbt(NbtAccounter.create(2097152L));
        if (tag == null || tag instanceof CompoundTag) return (CompoundTag) tag;
        throw new DecoderException("Not a compound tag: " + tag);
    }

    public Tag readNbt(NbtAccounter accounter) {
        try {
            Tag tag = NbtIo.readAnyTag(new ByteBufInputStream(source), accounter);
            return tag.getId() == Tag.TAG_END ? null : tag;
        } catch (IOException e) {
            throw new EncoderException(e);
        }
    }

    public FriendlyByteBuf writeNbt(Tag tag) {
        try {
            NbtIo.writeAnyTag(tag == null ? EndTag.INSTANCE : tag, new ByteBufOutputStream(source));
        } catch (IOException e) {
            throw new EncoderException(e);
        }
        return this;
    }

    public <T> T readWithCodecTrusted(DynamicOps<Tag> ops, Codec<T> codec) {
        Tag tag = readNbt(NbtAccounter.unlimitedHeap());
        return codec.parse(ops, tag == null ? EndTag.INSTANCE : tag).getOrThrow(message -> new DecoderException("Failed to decode: " + message + " " + tag));
    }

    public <T> void writeWithCodec(DynamicOps<Tag> ops, Codec<T> codec, T value) {
        writeNbt(codec.encodeStart(ops, value).getOrThrow(message -> new EncoderException("Failed to encode: " + message + " " + value)));
    }

    public <T> T readJsonWithCodec(Codec<T> codec) {
        JsonElement json = JsonParser.parseString(readUtf());
        return codec.parse(JsonOps.INSTANCE, json).getOrThrow(message -> new DecoderException("Failed to decode json: " + message));
    }

    public <T> void writeJsonWithCodec(Codec<T> codec, T value) {
        writeUtf(codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow(message -> new EncoderException("Failed to encode: " + message + " " + value)).toString());
    }

    public <T, C extends Collection<T>> C readCollection(IntFunction<C> factory, StreamDecoder<? super FriendlyByteBuf, T> reader) {
        int size = readVarInt();
        C collection = factory.apply(size);
        for (int i = 0; i < size; i++) collection.add(reader.decode(this));
        return collection;
    }

    public <T> void writeCollection(Collection<T> collection, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        writeVarInt(collection.size());
        for (T t : collection) writer.encode(this, t);
    }

    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> reader) { return readCollection(ArrayList::new, reader); }

    public <K, V, M extends Map<K, V>> M readMap(IntFunction<M> factory, StreamDecoder<? super FriendlyByteBuf, K> keyReader, StreamDecoder<? super FriendlyByteBuf, V> valueReader) {
        int size = readVarInt();
        M map = factory.apply(size);
        for (int i = 0; i < size; i++) map.put(keyReader.decode(this), valueReader.decode(this));
        return map;
    }

    public <K, V> Map<K, V> readMap(StreamDecoder<? super FriendlyByteBuf, K> keyReader, StreamDecoder<? super FriendlyByteBuf, V> valueReader) {
        return readMap(HashMap::new, keyReader, valueReader);
    }

    public <K, V> void writeMap(Map<K, V> map, StreamEncoder<? super FriendlyByteBuf, K> keyWriter, StreamEncoder<? super FriendlyByteBuf, V> valueWriter) {
        writeVarInt(map.size());
        map.forEach((k, v) -> {
            keyWriter.encode(this, k);
            valueWriter.encode(this, v);
        });
    }

    public <T> Optional<T> readOptional(StreamDecoder<? super FriendlyByteBuf, T> reader) { return readBoolean() ? Optional.of(reader.decode(this)) : Optional.empty(); }

    public <T> void writeOptional(Optional<T> value, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        writeBoolean(value.isPresent());
        value.ifPresent(v -> writer.encode(this, v));
    }

    public <T> T readNullable(StreamDecoder<? super FriendlyByteBuf, T> reader) { return readBoolean() ? reader.decode(this) : null; }

    public <T> void writeNullable(T value, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        writeBoolean(value != null);
        if (value != null) writer.encode(this, value);
    }

    public BitSet readBitSet() { return BitSet.valueOf(readLongArray()); }

    public void writeBitSet(BitSet bits) { writeLongArray(bits.toLongArray()); }

    public BitSet readFixedBitSet(int size) {
        byte[] bytes = new byte[(size + 7) / 8];
        readBytes(bytes);
        return BitSet.valueOf(bytes);
    }

    public void writeFixedBitSet(BitSet bits, int size) {
        if (bits.length() > size) throw new EncoderException("BitSet is larger than expected size (" + bits.length() + ">" + size + ")");
        writeBytes(java.util.Arrays.copyOf(bits.toByteArray(), (size + 7) / 8));
    }

    @Override public int refCnt() { return source.refCnt(); }

    @Override public boolean release() { return source.release(); }

    @Override public boolean release(int decrement) { return source.release(decrement); }

    @Override public int capacity() { return source.capacity(); }
    @Override public ByteBuf capacity(int a0) { source.capacity(a0); return this; }
    @Override public int maxCapacity() { return source.maxCapacity(); }
    @Override public ByteBufAllocator alloc() { return source.alloc(); }
    @Override public java.nio.ByteOrder order() { return source.order(); }
    @Override public ByteBuf order(java.nio.ByteOrder a0) { return source.order(a0); }
    @Override public ByteBuf unwrap() { return source.unwrap(); }
    @Override public boolean isDirect() { return source.isDirect(); }
    @Override public boolean isReadOnly() { return source.isReadOnly(); }
    @Override public ByteBuf asReadOnly() { return source.asReadOnly(); }
    @Override public int readerIndex() { return source.readerIndex(); }
    @Override public ByteBuf readerIndex(int a0) { source.readerIndex(a0); return this; }
    @Override public int writerIndex() { return source.writerIndex(); }
    @Override public ByteBuf writerIndex(int a0) { source.writerIndex(a0); return this; }
    @Override public ByteBuf setIndex(int a0, int a1) { source.setIndex(a0, a1); return this; }
    @Override public int readableBytes() { return source.readableBytes(); }
    @Override public int writableBytes() { return source.writableBytes(); }
    @Override public int maxWritableBytes() { return source.maxWritableBytes(); }
    @Override public boolean isReadable() { return source.isReadable(); }
    @Override public boolean isReadable(int a0) { return source.isReadable(a0); }
    @Override public boolean isWritable() { return source.isWritable(); }
    @Override public boolean isWritable(int a0) { return source.isWritable(a0); }
    @Override public ByteBuf clear() { source.clear(); return this; }
    @Override public ByteBuf markReaderIndex() { source.markReaderIndex(); return this; }
    @Override public ByteBuf resetReaderIndex() { source.resetReaderIndex(); return this; }
    @Override public ByteBuf markWriterIndex() { source.markWriterIndex(); return this; }
    @Override public ByteBuf resetWriterIndex() { source.resetWriterIndex(); return this; }
    @Override public ByteBuf discardReadBytes() { source.discardReadBytes(); return this; }
    @Override public ByteBuf discardSomeReadBytes() { source.discardSomeReadBytes(); return this; }
    @Override public ByteBuf ensureWritable(int a0) { source.ensureWritable(a0); return this; }
    @Override public int ensureWritable(int a0, boolean a1) { return source.ensureWritable(a0, a1); }
    @Override public boolean getBoolean(int a0) { return source.getBoolean(a0); }
    @Override public byte getByte(int a0) { return source.getByte(a0); }
    @Override public short getUnsignedByte(int a0) { return source.getUnsignedByte(a0); }
    @Override public short getShort(int a0) { return source.getShort(a0); }
    @Override public short getShortLE(int a0) { return source.getShortLE(a0); }
    @Override public int getUnsignedShort(int a0) { return source.getUnsignedShort(a0); }
    @Override public int getUnsignedShortLE(int a0) { return source.getUnsignedShortLE(a0); }
    @Override public int getMedium(int a0) { return source.getMedium(a0); }
    @Override public int getMediumLE(int a0) { return source.getMediumLE(a0); }
    @Override public int getUnsignedMedium(int a0) { return source.getUnsignedMedium(a0); }
    @Override public int getUnsignedMediumLE(int a0) { return source.getUnsignedMediumLE(a0); }
    @Override public int getInt(int a0) { return source.getInt(a0); }
    @Override public int getIntLE(int a0) { return source.getIntLE(a0); }
    @Override public long getUnsignedInt(int a0) { return source.getUnsignedInt(a0); }
    @Override public long getUnsignedIntLE(int a0) { return source.getUnsignedIntLE(a0); }
    @Override public long getLong(int a0) { return source.getLong(a0); }
    @Override public long getLongLE(int a0) { return source.getLongLE(a0); }
    @Override public char getChar(int a0) { return source.getChar(a0); }
    @Override public float getFloat(int a0) { return source.getFloat(a0); }
    @Override public double getDouble(int a0) { return source.getDouble(a0); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1) { source.getBytes(a0, a1); return this; }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2) { source.getBytes(a0, a1, a2); return this; }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2, int a3) { source.getBytes(a0, a1, a2, a3); return this; }
    @Override public ByteBuf getBytes(int a0, byte[] a1) { source.getBytes(a0, a1); return this; }
    @Override public ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { source.getBytes(a0, a1, a2, a3); return this; }
    @Override public ByteBuf getBytes(int a0, java.nio.ByteBuffer a1) { source.getBytes(a0, a1); return this; }
    @Override public ByteBuf getBytes(int a0, java.io.OutputStream a1, int a2) throws java.io.IOException { source.getBytes(a0, a1, a2); return this; }
    @Override public int getBytes(int a0, java.nio.channels.GatheringByteChannel a1, int a2) throws java.io.IOException { return source.getBytes(a0, a1, a2); }
    @Override public int getBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return source.getBytes(a0, a1, a2, a3); }
    @Override public CharSequence getCharSequence(int a0, int a1, java.nio.charset.Charset a2) { return source.getCharSequence(a0, a1, a2); }
    @Override public ByteBuf setBoolean(int a0, boolean a1) { source.setBoolean(a0, a1); return this; }
    @Override public ByteBuf setByte(int a0, int a1) { source.setByte(a0, a1); return this; }
    @Override public ByteBuf setShort(int a0, int a1) { source.setShort(a0, a1); return this; }
    @Override public ByteBuf setShortLE(int a0, int a1) { source.setShortLE(a0, a1); return this; }
    @Override public ByteBuf setMedium(int a0, int a1) { source.setMedium(a0, a1); return this; }
    @Override public ByteBuf setMediumLE(int a0, int a1) { source.setMediumLE(a0, a1); return this; }
    @Override public ByteBuf setInt(int a0, int a1) { source.setInt(a0, a1); return this; }
    @Override public ByteBuf setIntLE(int a0, int a1) { source.setIntLE(a0, a1); return this; }
    @Override public ByteBuf setLong(int a0, long a1) { source.setLong(a0, a1); return this; }
    @Override public ByteBuf setLongLE(int a0, long a1) { source.setLongLE(a0, a1); return this; }
    @Override public ByteBuf setChar(int a0, int a1) { source.setChar(a0, a1); return this; }
    @Override public ByteBuf setFloat(int a0, float a1) { source.setFloat(a0, a1); return this; }
    @Override public ByteBuf setDouble(int a0, double a1) { source.setDouble(a0, a1); return this; }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1) { source.setBytes(a0, a1); return this; }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2) { source.setBytes(a0, a1, a2); return this; }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2, int a3) { source.setBytes(a0, a1, a2, a3); return this; }
    @Override public ByteBuf setBytes(int a0, byte[] a1) { source.setBytes(a0, a1); return this; }
    @Override public ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { source.setBytes(a0, a1, a2, a3); return this; }
    @Override public ByteBuf setBytes(int a0, java.nio.ByteBuffer a1) { source.setBytes(a0, a1); return this; }
    @Override public int setBytes(int a0, java.io.InputStream a1, int a2) throws java.io.IOException { return source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.ScatteringByteChannel a1, int a2) throws java.io.IOException { return source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return source.setBytes(a0, a1, a2, a3); }
    @Override public ByteBuf setZero(int a0, int a1) { source.setZero(a0, a1); return this; }
    @Override public int setCharSequence(int a0, CharSequence a1, java.nio.charset.Charset a2) { return source.setCharSequence(a0, a1, a2); }
    @Override public boolean readBoolean() { return source.readBoolean(); }
    @Override public byte readByte() { return source.readByte(); }
    @Override public short readUnsignedByte() { return source.readUnsignedByte(); }
    @Override public short readShort() { return source.readShort(); }
    @Override public short readShortLE() { return source.readShortLE(); }
    @Override public int readUnsignedShort() { return source.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return source.readUnsignedShortLE(); }
    @Override public int readMedium() { return source.readMedium(); }
    @Override public int readMediumLE() { return source.readMediumLE(); }
    @Override public int readUnsignedMedium() { return source.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return source.readUnsignedMediumLE(); }
    @Override public int readInt() { return source.readInt(); }
    @Override public int readIntLE() { return source.readIntLE(); }
    @Override public long readUnsignedInt() { return source.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return source.readUnsignedIntLE(); }
    @Override public long readLong() { return source.readLong(); }
    @Override public long readLongLE() { return source.readLongLE(); }
    @Override public char readChar() { return source.readChar(); }
    @Override public float readFloat() { return source.readFloat(); }
    @Override public double readDouble() { return source.readDouble(); }
    @Override public ByteBuf readBytes(int a0) { return source.readBytes(a0); }
    @Override public ByteBuf readSlice(int a0) { return source.readSlice(a0); }
    @Override public ByteBuf readRetainedSlice(int a0) { return source.readRetainedSlice(a0); }
    @Override public ByteBuf readBytes(ByteBuf a0) { source.readBytes(a0); return this; }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1) { source.readBytes(a0, a1); return this; }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1, int a2) { source.readBytes(a0, a1, a2); return this; }
    @Override public ByteBuf readBytes(byte[] a0) { source.readBytes(a0); return this; }
    @Override public ByteBuf readBytes(byte[] a0, int a1, int a2) { source.readBytes(a0, a1, a2); return this; }
    @Override public ByteBuf readBytes(java.nio.ByteBuffer a0) { source.readBytes(a0); return this; }
    @Override public ByteBuf readBytes(java.io.OutputStream a0, int a1) throws java.io.IOException { source.readBytes(a0, a1); return this; }
    @Override public int readBytes(java.nio.channels.GatheringByteChannel a0, int a1) throws java.io.IOException { return source.readBytes(a0, a1); }
    @Override public CharSequence readCharSequence(int a0, java.nio.charset.Charset a1) { return source.readCharSequence(a0, a1); }
    @Override public int readBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return source.readBytes(a0, a1, a2); }
    @Override public ByteBuf skipBytes(int a0) { source.skipBytes(a0); return this; }
    @Override public ByteBuf writeBoolean(boolean a0) { source.writeBoolean(a0); return this; }
    @Override public ByteBuf writeByte(int a0) { source.writeByte(a0); return this; }
    @Override public ByteBuf writeShort(int a0) { source.writeShort(a0); return this; }
    @Override public ByteBuf writeShortLE(int a0) { source.writeShortLE(a0); return this; }
    @Override public ByteBuf writeMedium(int a0) { source.writeMedium(a0); return this; }
    @Override public ByteBuf writeMediumLE(int a0) { source.writeMediumLE(a0); return this; }
    @Override public ByteBuf writeInt(int a0) { source.writeInt(a0); return this; }
    @Override public ByteBuf writeIntLE(int a0) { source.writeIntLE(a0); return this; }
    @Override public ByteBuf writeLong(long a0) { source.writeLong(a0); return this; }
    @Override public ByteBuf writeLongLE(long a0) { source.writeLongLE(a0); return this; }
    @Override public ByteBuf writeChar(int a0) { source.writeChar(a0); return this; }
    @Override public ByteBuf writeFloat(float a0) { source.writeFloat(a0); return this; }
    @Override public ByteBuf writeDouble(double a0) { source.writeDouble(a0); return this; }
    @Override public ByteBuf writeBytes(ByteBuf a0) { source.writeBytes(a0); return this; }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1) { source.writeBytes(a0, a1); return this; }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1, int a2) { source.writeBytes(a0, a1, a2); return this; }
    @Override public ByteBuf writeBytes(byte[] a0) { source.writeBytes(a0); return this; }
    @Override public ByteBuf writeBytes(byte[] a0, int a1, int a2) { source.writeBytes(a0, a1, a2); return this; }
    @Override public ByteBuf writeBytes(java.nio.ByteBuffer a0) { source.writeBytes(a0); return this; }
    @Override public int writeBytes(java.io.InputStream a0, int a1) throws java.io.IOException { return source.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.ScatteringByteChannel a0, int a1) throws java.io.IOException { return source.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return source.writeBytes(a0, a1, a2); }
    @Override public ByteBuf writeZero(int a0) { source.writeZero(a0); return this; }
    @Override public int writeCharSequence(CharSequence a0, java.nio.charset.Charset a1) { return source.writeCharSequence(a0, a1); }
    @Override public int indexOf(int a0, int a1, byte a2) { return source.indexOf(a0, a1, a2); }
    @Override public int bytesBefore(byte a0) { return source.bytesBefore(a0); }
    @Override public int bytesBefore(int a0, byte a1) { return source.bytesBefore(a0, a1); }
    @Override public int bytesBefore(int a0, int a1, byte a2) { return source.bytesBefore(a0, a1, a2); }
    @Override public int forEachByte(io.netty.util.ByteProcessor a0) { return source.forEachByte(a0); }
    @Override public int forEachByte(int a0, int a1, io.netty.util.ByteProcessor a2) { return source.forEachByte(a0, a1, a2); }
    @Override public int forEachByteDesc(io.netty.util.ByteProcessor a0) { return source.forEachByteDesc(a0); }
    @Override public int forEachByteDesc(int a0, int a1, io.netty.util.ByteProcessor a2) { return source.forEachByteDesc(a0, a1, a2); }
    @Override public ByteBuf copy() { return source.copy(); }
    @Override public ByteBuf copy(int a0, int a1) { return source.copy(a0, a1); }
    @Override public ByteBuf slice() { return source.slice(); }
    @Override public ByteBuf retainedSlice() { return source.retainedSlice(); }
    @Override public ByteBuf slice(int a0, int a1) { return source.slice(a0, a1); }
    @Override public ByteBuf retainedSlice(int a0, int a1) { return source.retainedSlice(a0, a1); }
    @Override public ByteBuf duplicate() { return source.duplicate(); }
    @Override public ByteBuf retainedDuplicate() { return source.retainedDuplicate(); }
    @Override public int nioBufferCount() { return source.nioBufferCount(); }
    @Override public java.nio.ByteBuffer nioBuffer() { return source.nioBuffer(); }
    @Override public java.nio.ByteBuffer nioBuffer(int a0, int a1) { return source.nioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer internalNioBuffer(int a0, int a1) { return source.internalNioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer[] nioBuffers() { return source.nioBuffers(); }
    @Override public java.nio.ByteBuffer[] nioBuffers(int a0, int a1) { return source.nioBuffers(a0, a1); }
    @Override public boolean hasArray() { return source.hasArray(); }
    @Override public byte[] array() { return source.array(); }
    @Override public int arrayOffset() { return source.arrayOffset(); }
    @Override public boolean hasMemoryAddress() { return source.hasMemoryAddress(); }
    @Override public long memoryAddress() { return source.memoryAddress(); }
    @Override public String toString(java.nio.charset.Charset a0) { return source.toString(a0); }
    @Override public String toString(int a0, int a1, java.nio.charset.Charset a2) { return source.toString(a0, a1, a2); }
    @Override public int hashCode() { return source.hashCode(); }
    @Override public boolean equals(Object a0) { return source.equals(a0); }
    @Override public int compareTo(ByteBuf a0) { return source.compareTo(a0); }
    @Override public String toString() { return source.toString(); }
    @Override public ByteBuf retain(int a0) { source.retain(a0); return this; }
    @Override public ByteBuf retain() { source.retain(); return this; }
    @Override public ByteBuf touch() { source.touch(); return this; }
    @Override public ByteBuf touch(Object a0) { source.touch(a0); return this; }
}
