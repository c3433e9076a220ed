/*
 * Packs a player's hazard state (three doubles, five ints and a list of contamination rows) into a
 * bit-packed body tagged with a 5-bit variant, and unpacks it again on receipt. encode works out
 * the exact bit length first, allocates one payload and writes each field straight into its memory
 * through UnsafeHolder. The fixed fields fill the first 45 bytes, a count starts at byte 45, and
 * then come 129-bit rows that are not byte aligned. receiveFields reads the same positions back,
 * rejects bad lengths, counts and nonzero padding, replaces the player's doses in LivingHazards
 * and passes the scalar values to ClientPacketEvents.hbmPlayerSync.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.extprop.ContaminationEffect;
import com.selnera.extprop.LivingHazards;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.util.List;

import net.minecraft.world.entity.player.Player;

public final class HbmPlayerSyncLayout {
    public static final int VARIANT = 21;
    public static final int VARIANT_BITS = 5;
    /**
     * The 45 fixed bytes are 360 bits, the last 3 of them zero padding; at least one more byte is
     * needed for the count read at byte 45.
     */
    public static final int MIN_BODY_BYTES = 46;
    public static final int MAX_BODY_BYTES = 1048576;

    private HbmPlayerSyncLayout() {
    }

    public static EncodedPayload encode(double radiation, double digamma, double radBuf, int asbestos, int bombTimer,
            int contagion, int blacklung, int oil, List<ContaminationEffect> contamination) {
        int contaminationSize = contamination.size();
        if (contaminationSize > 2097151) throw new IllegalArgumentException("Invalid contamination count");
        // The bit length is 360 fixed bits, the count's bytes in bits, and 129 bits per row (64
        // peak, 32 lifetime, 32 remaining, 1 flag). With 3 rows and a one-byte count that is 360 +
        // 8 + 387 = 755 bits, which rounds up to (755 + 7) >>> 3 = 95 bytes.
        long bodyBits = 360L + 8L * PacketValues.varIntSize(contaminationSize);
        bodyBits += 129L * contaminationSize;
        if (bodyBits > 8388608L) throw new EncoderException("Packet exceeds frame limit");
        int bodyBytes = (int) (bodyBits + 7L >>> 3);
        EncodedPayload encodedPayload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, bodyBytes, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf payload = encodedPayload.buffer();
            int startIndex = payload.writerIndex();
            Object address_obj;
            long address;
            // Heap buffers are addressed as array plus offset and direct ones by raw address with
            // a null base, so the same Unsafe calls serve both.
            if (payload.hasArray()) {
                address_obj = payload.array();
                address = UnsafeHolder.BA_BASE + payload.arrayOffset() + startIndex;
            } else {
                address_obj = null;
                address = payload.memoryAddress() + startIndex;
            }
            long partialByte = 0L;
            long radiationBits = Double.doubleToRawLongBits(radiation); long digammaBits = Double.doubleToRawLongBits(digamma); long radBufBits = Double.doubleToRawLongBits(radBuf); long asbestosBits = asbestos; long bombTimerBits = bombTimer; long contagionBits = contagion; long blacklungBits = blacklung; long oilBits = oil;
            // Fields follow each other with no gaps after the 5 variant bits, so each double
            // spills its top 5 bits into the next word, where the following write picks them up
            // with >>> 59.
            UnsafeHolder.U.putLong(address_obj, address, VARIANT | (radiationBits << VARIANT_BITS));
            UnsafeHolder.U.putLong(address_obj, address + 8L, (radiationBits >>> (Long.SIZE - VARIANT_BITS)) | (digammaBits << VARIANT_BITS));
            UnsafeHolder.U.putLong(address_obj, address + 16L, (digammaBits >>> (Long.SIZE - VARIANT_BITS)) | (radBufBits << VARIANT_BITS));
            UnsafeHolder.U.putLong(address_obj, address + 24L, (radBufBits >>> (Long.SIZE - VARIANT_BITS)) | ((asbestosBits & 0xFFFFFFFFL) << VARIANT_BITS) | (bombTimerBits << 37));
            UnsafeHolder.U.putLong(address_obj, address + 32L, ((bombTimerBits >>> 27) & ((1L << VARIANT_BITS) - 1L)) | ((contagionBits & 0xFFFFFFFFL) << VARIANT_BITS) | (blacklungBits << 37));
            // This word starts at byte 37 and overlaps bytes 37 to 39 of the write at byte 32. It
            // rewrites them with the same blacklung bits (blacklung >>> 3, because byte 37 begins
            // at its bit 3), so it must come second. oil then takes bits 29 to 60 and bits 61 to
            // 63 stay zero.
            UnsafeHolder.U.putLong(address_obj, address + 37L, ((blacklungBits >>> 3) & ((1L << 29) - 1L)) | ((oilBits & 0xFFFFFFFFL) << 29));
            long cursor = PacketValues.putVarInt(address_obj, address + 45L, contaminationSize);
            long bitOffset = 8L * (cursor - address);
            int rowIndex = 0;
            while (rowIndex < contaminationSize) {
                // Rows start at a byte-aligned base plus 129 bits per index, so fieldShift equals
                // the row index mod 8: row 1 starts one bit into a byte, and row 8 is aligned
                // again.
                long fieldAddress = address + (bitOffset >>> 3); int fieldShift = (int) bitOffset & 7;
                long peakBits = Double.doubleToRawLongBits(contamination.get(rowIndex).peak());
                long lifetimeBits = contamination.get(rowIndex).lifetime();
                long remainingBits = contamination.get(rowIndex).remaining();
                long bypassesArmorBits = contamination.get(rowIndex).bypassesArmor() ? 1L : 0L;
                // The low fieldShift bits of partialByte are the previous row's bits that share
                // this byte. They are merged in so that the overlapping putLong keeps them.
                UnsafeHolder.U.putLong(address_obj, fieldAddress, (partialByte & ((1L << fieldShift) - 1L)) | (peakBits << fieldShift));
                long lifetimeToRemainingWord = (lifetimeBits & 0xFFFFFFFFL) | (remainingBits << 32);
                // Shifting by 1 and then by 63 - fieldShift yields the top fieldShift bits, and 0
                // when fieldShift is 0, where a single >>> 64 would leave the value unchanged.
                UnsafeHolder.U.putLong(address_obj, fieldAddress + 8L, (peakBits >>> 1 >>> (Long.SIZE - 1 - fieldShift)) | (lifetimeToRemainingWord << fieldShift));
                partialByte = (lifetimeToRemainingWord >>> 1 >>> (Long.SIZE - 1 - fieldShift)) | (bypassesArmorBits << fieldShift);
                UnsafeHolder.U.putByte(address_obj, fieldAddress + 16L, (byte) partialByte);
                // This parses as (fieldShift + 1) & ~7. Only at fieldShift 7 does the row end on a
                // byte boundary, and shifting by 8 drops the finished byte. Otherwise the next row
                // starts inside byte 16 and keeps these bits as its prefix.
                partialByte >>>= fieldShift + 1 & ~7;
                bitOffset += 129L; rowIndex++;
            }
            payload.writerIndex(startIndex + bodyBytes);
            return encodedPayload;
        } catch (Throwable throwable) {
            encodedPayload.release();
            throw throwable;
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object address_obj, long address, int payloadStart, int payloadLength) {
        if (payloadLength < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        Player player = context.playerOrNull();
        // With no player, the packet is dropped after the length check and before any field is
        // read.
        if (player == null) return;
        long addressLimit = address + payloadLength;
        long word0 = UnsafeHolder.U.getLong(address_obj, address); long word1 = UnsafeHolder.U.getLong(address_obj, address + 8L); long word2 = UnsafeHolder.U.getLong(address_obj, address + 16L); long word3 = UnsafeHolder.U.getLong(address_obj, address + 24L); long word4 = UnsafeHolder.U.getLong(address_obj, address + 32L); long word5 = UnsafeHolder.U.getLong(address_obj, address + 37L);
        double radiation = Double.longBitsToDouble((word0 >>> VARIANT_BITS) | (word1 << (Long.SIZE - VARIANT_BITS)));
        double digamma = Double.longBitsToDouble((word1 >>> VARIANT_BITS) | (word2 << (Long.SIZE - VARIANT_BITS)));
        double radBuf = Double.longBitsToDouble((word2 >>> VARIANT_BITS) | (word3 << (Long.SIZE - VARIANT_BITS)));
        int asbestos = (int) (word3 >>> VARIANT_BITS);
        int bombTimer = (int) ((word3 >>> 37) | (word4 << 27));
        int contagion = (int) (word4 >>> VARIANT_BITS);
        // blacklung is split across two words: bits 0 to 26 come from the top of word4, and bits
        // 27 to 31 come from bits 24 to 28 of word5, which begins at byte 37.
        int blacklung = (int) ((word4 >>> 37) | (word5 >>> 24 << 27));
        int oil = (int) (word5 >>> 29);
        if (word5 >>> 61 != 0L) throw new DecoderException("Nonzero packet padding");
        int contaminationSize = PacketValues.getVarInt(address_obj, address + 45L, addressLimit);
        if ((contaminationSize & 0xFFFFFFFFL) > 2097151L) throw new DecoderException("Invalid collection count");
        long tailAddress = address + 45L + PacketValues.varIntSize(contaminationSize);
        // The remaining bytes must equal the rows rounded up exactly; for example, 3 rows need
        // (387 + 7) >>> 3 = 49 bytes. This keeps every row read below addressLimit and rejects
        // extra bytes.
        if (129L * contaminationSize + 7L >>> 3 != addressLimit - tailAddress) throw new DecoderException("Invalid packet tail length");
        LivingHazards livingHazards = LivingHazards.getOrCreate(player); livingHazards.clearDoses();
        long bitOffset = 8L * (tailAddress - address);
        int rowIndex = 0;
        while (rowIndex < contaminationSize) {
            long fieldAddress = address + (bitOffset >>> 3); int fieldShift = (int) bitOffset & 7;
            long fieldLoad1 = UnsafeHolder.U.getLong(address_obj, fieldAddress + 8L); long fieldLoad2 = UnsafeHolder.U.getByte(address_obj, fieldAddress + 16L) & 0xFFL;
            // These are the encode shifts mirrored: the << 1 << (63 - fieldShift) pair contributes
            // 0 when the row is byte aligned.
            long peakWord = UnsafeHolder.U.getLong(address_obj, fieldAddress) >>> fieldShift | (fieldLoad1 << 1 << (Long.SIZE - 1 - fieldShift)); long lifetimeToRemainingWord = (fieldLoad1 >>> fieldShift) | (fieldLoad2 << 1 << (Long.SIZE - 1 - fieldShift)); long bypassesArmorWord = fieldLoad2 >>> fieldShift;
            double peak = Double.longBitsToDouble(peakWord);
            int lifetime = (int) lifetimeToRemainingWord;
            int remaining = (int) (lifetimeToRemainingWord >>> 32);
            boolean bypassesArmor = (bypassesArmorWord & 1L) != 0L;
            bitOffset += 129L;
            livingHazards.addDose(new ContaminationEffect(peak, lifetime, remaining, bypassesArmor)); rowIndex++;
        }
        // When the last row ends mid-byte, the bits above it in that byte are padding and must be
        // zero.
        if ((bitOffset & 7L) != 0L) if (((UnsafeHolder.U.getByte(address_obj, address + (bitOffset >>> 3)) & 0xFF) >>> (int) (bitOffset & 7L)) != 0) throw new DecoderException("Nonzero packet padding");
        ClientPacketEvents.hbmPlayerSync(player, radiation, digamma, radBuf, asbestos, bombTimer, contagion, blacklung, oil);
    }
}
