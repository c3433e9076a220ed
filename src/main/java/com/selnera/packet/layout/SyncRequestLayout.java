/*
 * Encodes and decodes a 9-byte sync request for a block position, handled for a server player. The
 * position's packed long follows a 5-bit variant tag, so its top 5 bits spill into a trailing
 * byte. receiveFields joins the two parts again and passes the position to
 * ServerActions.syncRequest.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public final class SyncRequestLayout {

    public static final int VARIANT = 16;
    public static final int VARIANT_BITS = 5;
    /**
     * 5 tag bits and 64 position bits make 69 bits, which fit in 9 bytes with 3 padding bits.
     */
    public static final int MIN_BODY_BYTES = Long.BYTES + Byte.BYTES;
    public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private SyncRequestLayout() {}

    public static EncodedPayload encode(BlockPos pos) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf out = payload.buffer();
            int index = out.writerIndex();
            Object base; long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + index;
            } else {
                base = null;
                address = out.memoryAddress() + index;
            }
            // BlockPos.asLong packs the coordinates into one long, which is carried here bit for
            // bit.
            long cursor = address; long posRaw = pos.asLong(); long packed;
            packed = posRaw;
            packed = packed << 5;
            packed = packed | VARIANT;
            UnsafeHolder.U.putLong(base, cursor, packed);
            cursor += Long.BYTES;
            // Keeps the 5 position bits that the shift pushed out of the first word.
            packed = posRaw >>> 59;
            UnsafeHolder.U.putByte(base, cursor, (byte) packed);
            cursor += Byte.BYTES;
            out.writerIndex(index + BODY_BYTES);
            return payload;
        } catch (Throwable fault) {
            payload.release();
            throw fault;
        }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long cursor, int index, int bodyLength) {
        if (bodyLength != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long core; long tail; BlockPos pos; core = UnsafeHolder.U.getLong(base, cursor);
        cursor += Long.BYTES;
        tail = UnsafeHolder.U.getByte(base, cursor) & 0xffL;
        cursor += Byte.BYTES;
        // Example: a packed position p is stored as p << 5 | 16 followed by p >>> 59; core >>> 5
        // recovers p's low 59 bits and tail << 59 puts the top 5 back.
        pos = BlockPos.of(core >>> 5 | tail << 59);
        // Bits 5 to 7 of the trailing byte are padding.
        if ((tail >>> 5) != 0) throw new DecoderException("Nonzero packet padding");

        // The request is acted on only when the context's player is a ServerPlayer.
        if (ctx.player() instanceof ServerPlayer player) ServerActions.syncRequest(player, pos);
    }
}
