/*
 * Carries a channel string for an RTTY pager, packing the variant and containerId - 1 into one
 * 16-bit header followed by a length-prefixed UTF-8 string of at most 45 bytes. receiveFields
 * validates the header, the length and the exact end of the body, then passes the id and channel
 * to ServerActions.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RTTYPagerChannelLayout {
    public static final int VARIANT = 15;
    /**
     * The variant takes only the low 5 bits of the header short, which leaves bits 5 to 11 for
     * containerId - 1.
     */
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 49;

    private RTTYPagerChannelLayout() {
    }

    public static EncodedPayload encode(int containerId, String channel) {
        int channelLen = PacketValues.utf8Length(channel, 45, 45);
        if ((Integer.toUnsignedLong(containerId - 1) > 99L)) throw new IllegalArgumentException("Invalid containerId");
        int bodyLen = 2 + (PacketValues.varIntSize(channelLen) + channelLen);
        final EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, bodyLen, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = encoded.buffer();
            int wi = buf.writerIndex();
            Object base; long addr;
            if (buf.hasArray()) { base = buf.array(); addr = UnsafeHolder.BA_BASE + buf.arrayOffset() + wi; }
            else { base = null; addr = buf.memoryAddress() + wi; }
            long v;
            // For containerId 3: (2 << 5) | 15 = 79, and the decoder recovers 79 >>> 5 = 2, so the
            // id is 3.
            v = Integer.toUnsignedLong(containerId - 1); v = (v << 5) | 15;
            UnsafeHolder.U.putShort(base, addr, (short)v); addr += 2;
            PacketValues.putUtf8(base, addr, channel, channelLen);
            buf.writerIndex(wi + bodyLen);
            return encoded;
        } catch (Throwable t) {
            encoded.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long addr, int wi, int bodyLen) {
        if ((bodyLen < MIN_BODY_BYTES)) throw new DecoderException("Invalid packet length");
        long bodyEnd = addr + bodyLen;
        // The whole header short is read here, because containerId - 1 straddles its two bytes.
        long containerIdFlags = UnsafeHolder.U.getShort(base, addr) & 0xffffL;
        long checkedValue = 0x7fL;
        long v = (containerIdFlags >>> 5) & checkedValue;
        if ((v > 99L)) throw new DecoderException("Invalid containerId");
        int containerId = (int)(v + 1);
        // 5 variant bits plus 7 id bits use bits 0 to 11; bits 12 to 15 must be zero.
        if ((containerIdFlags >>> 12) != 0) throw new DecoderException("Nonzero packet padding");
        int len = PacketValues.getVarInt(base, addr + 2, bodyEnd);
        addr += 2 + PacketValues.varIntSize(len);
        // The 45-byte cap matches the limit given to utf8Length in encode.
        if (((len & 0xffffffffL) > 45) || (len > bodyEnd - addr)) throw new DecoderException("Invalid text length");
        String channel = PacketValues.getUtf8(base, addr, len, 45);
        addr += len;
        if ((bodyEnd != addr)) throw new DecoderException("Unexpected packet tail");
        // Only the player type is checked here; the containerId and channel go to
        // ServerActions.rttyPagerChannel unchanged.
        if (!(ctx.player() instanceof ServerPlayer sp)) return;
        ServerActions.rttyPagerChannel(sp, containerId, channel);
    }
}
