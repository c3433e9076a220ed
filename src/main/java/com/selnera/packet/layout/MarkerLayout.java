/*
 * Encodes and handles a client-bound packet that places labelled markers at block positions. All
 * markers share one colour, time to live and distance limit. The body starts with 17 bytes holding
 * variant 28 (5 bits), colour, ttlMillis and the raw bits of maxDistance. A varint count follows,
 * then one 8-byte position row per marker, then one label per marker written by the vanilla
 * component codec. receiveFields walks the same layout and pairs the i-th row with the i-th label.
 * It passes each pair to ClientPacketEvents.marker.
 */
package com.selnera.packet.layout;

public final class MarkerLayout {
    public static final int VARIANT = 28;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 18;
    public static final int MAX_BODY_BYTES = 1048576;

    private MarkerLayout() {}

    /** Encodes this packet; the returned payload owns the wire buffer. */
    public static com.selnera.packet.threading.EncodedPayload encode(int color, int ttlMillis, double maxDistance,
                java.util.Map<net.minecraft.core.BlockPos, net.minecraft.network.chat.Component> markers) {
        int markersCount = markers.size();
        // 2097151 is 2^21 - 1. The decoder applies the same limit, so a count it would reject is
        // never sent.
        if (((long) markersCount) > 2097151L) {
            throw new IllegalArgumentException("Invalid markers count");
        }
        // Initial size: 136 fixed bits, 40 for the count varint, 64 per marker.
        long bodyLongBits = 176L +
                ((long) markersCount * 64L);
        // Bits are rounded up to whole bytes. Three markers give 176 + 192 = 368 bits, which is 46
        // bytes. That covers the fixed part, a varint of at most five bytes and the rows, so the
        // raw writes below stay inside it.
        int bodyLength = (int) ((bodyLongBits + 7L) >>> 3);
        com.selnera.packet.threading.EncodedPayload encoded = com.selnera.packet.threading.EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, Math.max(MIN_BODY_BYTES, bodyLength), MAX_BODY_BYTES, true, false, false);
        try {
            io.netty.buffer.ByteBuf buf = encoded.buffer();
            int start = buf.writerIndex();
            Object base;
            long addr;
            if (buf.hasArray()) {
                base = buf.array(); addr = com.selnera.lib.internal.UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
            } else { base = null; addr = buf.memoryAddress() + start; }
            long bodyAddr = addr;
            io.netty.buffer.ByteBuf codecBuf = buf;
            long w;
            long colorBits = ((long) color) & 0xFFFF_FFFFL;
            long ttlMillisBits = ((long) ttlMillis);
            long maxDistanceBits = Double.doubleToRawLongBits(maxDistance);
            w = 0L;
            w |= VARIANT;
            w |= colorBits << 5;
            // Shifting by 37 keeps only the low 27 bits of ttlMillis in this word. The sign
            // extension from the int cast falls off the top.
            w |= ttlMillisBits << 37;
            com.selnera.lib.internal.UnsafeHolder.U.putLong(base, addr, w);
            addr += 8L;
            w = 0L;
            // The five high bits of ttlMillis (bits 27 to 31) go into the low bits of the second
            // word. The mask drops the sign extension.
            w |= (ttlMillisBits >>> 27) & ((1L << 5) - 1L);
            w |= maxDistanceBits << 5;
            com.selnera.lib.internal.UnsafeHolder.U.putLong(base, addr, w);
            addr += 8L;
            // The top five bits of the double land in bits 0 to 4 of byte 16. Bits 5 to 7 stay
            // zero as padding, which the decoder checks.
            com.selnera.lib.internal.UnsafeHolder.U.putByte(base, addr, (byte) (maxDistanceBits >>> 59));
            addr += 1L;
            long itemsBase = com.selnera.packet.codec.PacketValues.putVarInt(base, addr, markersCount);
            addr = itemsBase;
            for (var item : markers.entrySet()) {
                long posWord = (item.getKey().asLong());
                com.selnera.lib.internal.UnsafeHolder.U.putLong(base, addr, posWord);
                addr += 8L;
            }
            // The writer index must cover the raw bytes before the codec runs. The codec writes
            // through the ByteBuf API and would otherwise overwrite the position rows.
            buf.writerIndex(start + (int) (addr - bodyAddr));
            // Labels must come out in the same entry order as the rows above, because the decoder
            // pairs them by index.
            for (var item : markers.entrySet()) {
                net.minecraft.network.chat.ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.encode(codecBuf, item.getValue());
            }
            return encoded;
        } catch (Throwable t) {
            encoded.release();
            throw t;
        }
    }

    static void receiveFields(
            io.netty.buffer.ByteBuf buf,
            com.selnera.packet.PayloadHandlerContext ctx,
            Object __recvBase,
            long __recvAddr,
            int __recvStart,
            int __recvLength
    ) {
        // Eighteen bytes are the 17 fixed bytes plus at least one varint byte.
        if (__recvLength < MIN_BODY_BYTES) throw new io.netty.handler.codec.DecoderException("Invalid packet length");
        io.netty.buffer.ByteBuf codecBuf = buf;
        long __recvEnd = __recvAddr + __recvLength;
        long w0 = com.selnera.lib.internal.UnsafeHolder.U.getLong(__recvBase, __recvAddr);
        long w1 = com.selnera.lib.internal.UnsafeHolder.U.getLong(__recvBase, __recvAddr + 8L);
        long w2 = com.selnera.lib.internal.UnsafeHolder.U.getByte(__recvBase, __recvAddr + 16L) & 0xFFL;
        int color = (int) ((w0 >>> 5) & 0xFFFF_FFFFL);
        // This rebuilds ttlMillis from 27 bits in w0 and 5 bits in w1, mirroring how encode split
        // it.
        int ttlMillis = (int) ((w0 >>> 37) | ((w1 & ((1L << 5) - 1L)) << 27));
        double maxDistance = Double.longBitsToDouble((w1 >>> 5) | (w2 << 59));
        if ((w2 >>> 5) != 0L) throw new io.netty.handler.codec.DecoderException("Nonzero packet padding");
        long p = __recvAddr + 17L;
        int declaredCount = com.selnera.packet.codec.PacketValues.getVarInt(__recvBase, p, __recvEnd);
        long countRaw = declaredCount & 0xFFFF_FFFFL;
        if (countRaw > 2097151L) throw new io.netty.handler.codec.DecoderException("Invalid collection count");
        p += com.selnera.packet.codec.PacketValues.varIntSize(declaredCount);
        int markersCount = (int) countRaw;
        long itemsAddr = p;
        // The multiplication is done in long, so a count up to 2097151 cannot overflow before the
        // bound check against the remaining bytes.
        if (__recvEnd - itemsAddr < (long) markersCount * 8L)
            throw new io.netty.handler.codec.DecoderException("Truncated packet collection");
        p = itemsAddr + (long) markersCount * 8L;
        // One expiry is computed for the whole packet, so every marker in it expires together.
        long expireAt = com.selnera.client.ClientPacketEvents.markerExpiry(ttlMillis);

        // Labels follow the packed position rows and are read through the vanilla codec.
        buf.readerIndex(__recvStart + (int) (p - __recvAddr));
        for (int i = 0; i < markersCount; i++) {
            long posWord = com.selnera.lib.internal.UnsafeHolder.U.getLong(__recvBase, itemsAddr);
            itemsAddr += 8L;
            var pos = net.minecraft.core.BlockPos.of(posWord);
            var title = net.minecraft.network.chat.ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.decode(codecBuf);
            com.selnera.client.ClientPacketEvents.marker(pos, title, expireAt, maxDistance, color);
        }
        // The labels must end exactly at the body end. Any leftover bytes are rejected.
        if (buf.readerIndex() != __recvStart + __recvLength) throw new io.netty.handler.codec.DecoderException("Unexpected packet tail");
    }

}
