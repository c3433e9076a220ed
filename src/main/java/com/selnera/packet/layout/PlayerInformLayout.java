/*
 * Encodes and decodes a client event that passes a text component, an int id and a millisecond
 * value to the client inform event. A 9-byte header packs the tag 29 in 5 bits, then id and millis
 * as 32-bit ints. That uses 69 of 72 bits, leaving three zero padding bits. The serialized
 * component follows the header and must end exactly at the end of the body.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

public final class PlayerInformLayout {
    public static final int VARIANT = 29;
    public static final int VARIANT_BITS = 5;
    /**
     * Ten bytes is the nine-byte header plus at least one byte of message.
     */
    public static final int MIN_BODY_BYTES = 10;
    public static final int MAX_BODY_BYTES = 1048576;

    private PlayerInformLayout() {
    }

    public static EncodedPayload encode(Component message, int id, int millis) {
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf out = payload.buffer();
            int index = out.writerIndex();
            Object base;
            long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + index;
            } else {
                base = null;
                address = out.memoryAddress() + index;
            }
            long w0 = VARIANT;
            long w1 = id;
            long w2 = millis;
            // id is masked because its sign-extended bits would otherwise overwrite millis. The
            // first word holds the low 27 bits of millis and byte 8 holds the top five; for
            // example, millis -1 leaves byte 8 equal to 31.
            UnsafeHolder.U.putLong(base, address, w0 | ((w1 & 0xFFFFFFFFL) << VARIANT_BITS) | (w2 << 37));
            UnsafeHolder.U.putByte(base, address + 8, (byte) ((w2 >>> 27) & 31L));
            // The writer index has to move past the header before the component codec appends its
            // bytes.
            out.writerIndex(index + 9);
            ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.encode(out, message);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext context, Object base, long address, int start, int readable) {
        if (readable < MIN_BODY_BYTES)
            throw new DecoderException("Invalid packet length");
        long w0 = UnsafeHolder.U.getLong(base, address);
        long w1 = UnsafeHolder.U.getByte(base, address + 8) & 255;
        int id = (int) (w0 >>> VARIANT_BITS);
        int millis = (int) ((w0 >>> 37) | (w1 << 27));
        if ((w1 >>> VARIANT_BITS) != 0)
            throw new DecoderException("Nonzero packet padding");
        in.readerIndex(start + 9);
        Component message = ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.decode(in);
        // Bytes left over after the component mean the body does not match the layout.
        if (in.readerIndex() != start + readable)
            throw new DecoderException("Unexpected packet tail");
        ClientPacketEvents.playerInform(message, id, millis);
    }
}
