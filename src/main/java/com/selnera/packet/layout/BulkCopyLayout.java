/*
 * Carries one response chunk of a bulk copy: a request id, success and finished flags, and an NBT
 * compound tag. receiveFields hands the four values to BulkCopyRequests.accept. The 9-byte fixed
 * header is written and read through Unsafe. The tag goes through the TRUSTED_COMPOUND_TAG codec,
 * which moves the buffer indices itself.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.world.bulk.BulkCopyRequests;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;

public final class BulkCopyLayout {
    public static final int VARIANT = 0;

    public static final int VARIANT_BITS = 0;

    /**
     * 9 header bytes plus at least one byte of tag.
     */
    public static final int MIN_BODY_BYTES = 10;

    public static final int MAX_BODY_BYTES = Integer.MAX_VALUE;

    private BulkCopyLayout() {
    }

    public static EncodedPayload encode(long request, boolean success, CompoundTag data, boolean finished) {
        var payload = EncodedPayload.allocate(PacketFamilyBulkCopy.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        boolean ok = false;
        try {
            var buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            long address;
            Object base;
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + writerIndex;
            } else {
                base = null;
                address = buf.memoryAddress() + writerIndex;
            }
            var dst = buf;
            long requestField = request;
            long successField = success ? 1L : 0L;
            long finishedField = finished ? 1L : 0L;
            UnsafeHolder.U.putLong(base, address, requestField);
            // The flag byte packs success in bit 0 and finished in bit 1, so success with finished
            // gives 3.
            UnsafeHolder.U.putByte(base, address + 8L, (byte) (successField | finishedField << 1));
            // writerIndex has to move past the header before the codec runs, or the tag would
            // overwrite it.
            buf.writerIndex(writerIndex + 9);
            // The tag follows the 9-byte fixed header.
            ByteBufCodecs.TRUSTED_COMPOUND_TAG.encode(dst, data);
            ok = true;
            return payload;
        } finally {
            if (!ok) {
                payload.release();
            }
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object base, long address, int start, int bodyBytes) {
        if (bodyBytes < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        var src = buf;
        long requestField = UnsafeHolder.U.getLong(base, address);
        long packedWord1 = Byte.toUnsignedLong(UnsafeHolder.U.getByte(base, address + 8L));
        long request = requestField;
        boolean success = (packedWord1 & 1L) != 0L;
        boolean finished = (packedWord1 >>> 1 & 1L) != 0L;
        // Only bits 0 and 1 of the flag byte carry data; the other six must be zero.
        if (packedWord1 >>> 2 != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // This skips the header so the codec starts at the tag.
        buf.readerIndex(start + 9);
        var data = ByteBufCodecs.TRUSTED_COMPOUND_TAG.decode(src);
        // The tag must end exactly at the body end; trailing bytes reject the packet.
        if (buf.readerIndex() != start + bodyBytes) {
            throw new DecoderException("Unexpected packet tail");
        }
        BulkCopyRequests.accept(request, success, data, finished);
    }

}
