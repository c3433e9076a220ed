/*
 * Packs the body of a client-event packet that plays a gun sound. A legacy flag, emitter id, sound
 * source ordinal, three int coordinates, volume, pitch and a 64-bit seed fill a 34-byte bit-packed
 * block behind a 5-bit variant tag, followed by the sound holder in SoundEvent.STREAM_CODEC form.
 * encode fills the block through Unsafe, advances the writer index, then lets the codec append the
 * holder through a registry wrapper built over the buffer. receiveFields reads the block, checks
 * the ordinal and padding, decodes the holder from offset 34, and requires the body to end right
 * there. It then calls ClientPacketEvents.gunSound only when a player is present.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketBuffers;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public final class GunSoundLayout {
    public static final int VARIANT = 1;
    public static final int VARIANT_BITS = 5;
    /**
     * 35 is the 34-byte fixed block plus at least one byte for the sound holder.
     */
    public static final int MIN_BODY_BYTES = 35;
    public static final int MAX_BODY_BYTES = 1048576;
    /**
     * Cached so ordinal lookup during decoding does not copy the enum array each time.
     */
    private static final SoundSource[] sourceValues = SoundSource.values();

    static {
        // The wire format reserves 4 bits for the source ordinal.
        if (sourceValues.length != 11) {
            throw new ExceptionInInitializerError("Enum table size changed: source");
        }
    }

    private GunSoundLayout() {
    }

    public static EncodedPayload encode(boolean legacy, int emitterId, Holder<SoundEvent> sound, SoundSource source, int x, int y, int z, float volume, float pitch, long seed) {
        // The body starts at the minimum size because the holder's encoded length is not known in
        // advance.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, false, true);
        try {
            ByteBuf buf = payload.buffer();
            int index = buf.writerIndex();
            Object storage;
            long base;
            if (buf.hasArray()) {
                storage = buf.array();
                base = UnsafeHolder.BA_BASE + buf.arrayOffset() + index;
            } else {
                storage = null;
                base = buf.memoryAddress() + index;
            }
            RegistryFriendlyByteBuf registry = PacketBuffers.registry(buf, true);
            long legacyFlag = legacy ? 1L : 0L;
            long emitterRaw = emitterId;
            long sourceRaw = source.ordinal();
            long xRaw = x;
            long yRaw = y;
            long zRaw = z;
            long volumeRaw = Float.floatToRawIntBits(volume);
            long pitchRaw = Float.floatToRawIntBits(pitch);
            long seedRaw = seed;
            // Word 0 holds the tag in bits 0-4, legacy at bit 5 and emitterId in bits 6-37, masked
            // so sign bits cannot reach the source. The source ordinal takes bits 38-41 and x's
            // low 22 bits take 42-63.
            UnsafeHolder.U.putLong(storage, base, VARIANT | ((legacyFlag << VARIANT_BITS) | ((emitterRaw & 0xFFFFFFFFL) << 6) | (sourceRaw << 38) | (xRaw << 42)));
            // This word holds x's top 10 bits, y in bits 10-41 and z's low 22 bits. The same
            // 10/32/22 split repeats in the next word for volume and pitch.
            UnsafeHolder.U.putLong(storage, base + 8, ((xRaw >>> 22) & 1023L) | ((yRaw & 0xFFFFFFFFL) << 10) | (zRaw << 42));
            UnsafeHolder.U.putLong(storage, base + 16, ((zRaw >>> 22) & 1023L) | ((volumeRaw & 0xFFFFFFFFL) << 10) | (pitchRaw << 42));
            // This word holds pitch's top 10 bits, then the seed's low 54 bits.
            UnsafeHolder.U.putLong(storage, base + 24, ((pitchRaw >>> 22) & 1023L) | (seedRaw << 10));
            // The final 16 bits carry the seed's top 10 bits, and the unsigned shift leaves bits
            // 10-15 zero.
            UnsafeHolder.U.putShort(storage, base + 32, (short) (seedRaw >>> 54));
            // Moving the writer index first makes the codec start after the raw block instead of
            // overwriting it.
            buf.writerIndex(index + (34));
            // The sound holder follows the fixed 34-byte block.
            SoundEvent.STREAM_CODEC.encode(registry, sound);
            return payload;
        } catch (Throwable throwable) {
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object storage, long base, int index, int length) {
        if (length < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        RegistryFriendlyByteBuf registry = PacketBuffers.registry(buf, context);
        long word0 = UnsafeHolder.U.getLong(storage, base);
        long word1 = UnsafeHolder.U.getLong(storage, base + 8);
        long word2 = UnsafeHolder.U.getLong(storage, base + 16);
        long word3 = UnsafeHolder.U.getLong(storage, base + 24);
        long lastShort = Short.toUnsignedLong(UnsafeHolder.U.getShort(storage, base + 32));
        boolean legacy = ((word0 >>> VARIANT_BITS) & 1) != 0;
        int emitterId = (int) (word0 >>> 6);
        // Four bits allow 0-15, but only 0-10 name a source, so 11-15 are rejected below.
        long sourceOrdinal = ((word0 >>> 38) & 15L);
        if (sourceOrdinal >= sourceValues.length) {
            throw new DecoderException("Invalid source ordinal");
        }
        SoundSource source = sourceValues[(int) sourceOrdinal];
        int x = (int) ((word0 >>> 42) | (word1 << 22));
        int y = (int) (word1 >>> 10);
        int z = (int) ((word1 >>> 42) | (word2 << 22));
        float volume = Float.intBitsToFloat((int) (word2 >>> 10));
        float pitch = Float.intBitsToFloat((int) ((word2 >>> 42) | (word3 << 22)));
        // The short's left shift keeps only its low 10 bits, so the padding bits are tested
        // separately below.
        long seed = (word3 >>> 10) | (lastShort << 54);
        if (((lastShort >>> 10) != 0)) {
            throw new DecoderException("Nonzero packet padding");
        }
        // Positions the reader after the fixed block so the codec decodes the holder from there.
        buf.readerIndex(index + (34));
        Holder<SoundEvent> sound = SoundEvent.STREAM_CODEC.decode(registry);
        // The holder must consume exactly the rest of the body, so leftover bytes fail decoding.
        if (buf.readerIndex() != index + (length)) {
            throw new DecoderException("Unexpected packet tail");
        }
        Player player = context.playerOrNull();
        // Without a player, the packet is still fully checked but then dropped.
        if (player == null) return;
        ClientPacketEvents.gunSound(player, legacy, emitterId, sound, source, x, y, z, volume, pitch, seed);
    }
}
