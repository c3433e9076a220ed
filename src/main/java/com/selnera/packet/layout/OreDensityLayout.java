/*
 * Carries an ore-density report to the client: a packed header of first id and millis, a row
 * count, that many chat Components and a summary Component. encode writes the fixed header and
 * varint count with Unsafe, then moves the writer index so the Component codec appends the rest
 * through the ByteBuf. receiveFields mirrors this, handing each row to
 * ClientPacketEvents.oreDensityRow with consecutive ids from firstId, then the summary to
 * oreDensity.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

public final class OreDensityLayout {
    public static final int VARIANT = 30;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 11;
    public static final int MAX_BODY_BYTES = 1048576;

    private OreDensityLayout() {
    }

    public static EncodedPayload encode(int firstId, int millis, List<Component> rows, Component summary) {
        int rowsCount = rows.size();
        // 2097151 is 2^21 - 1, the largest count that fits in a three-byte varint; the decoder
        // enforces the same bound.
        if (rowsCount > 2097151) throw new IllegalArgumentException("Invalid rows count");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, 14, MAX_BODY_BYTES, true, false, false);
        try {
            ByteBuf buffer = payload.buffer();
            int start = buffer.writerIndex();
            Object base;
            long address;
            if (buffer.hasArray()) {
                base = buffer.array();
                address = UnsafeHolder.BA_BASE + buffer.arrayOffset() + start;
            } else {
                base = null;
                address = buffer.memoryAddress() + start;
            }
            ByteBuf innerBuf = buffer;
            // 5-bit variant, 32-bit first id, then millis split across the long and the following byte
            long word0 = ((long) VARIANT) | ((Integer.toUnsignedLong(firstId)) << 5) | ((long) millis << 37);
            UnsafeHolder.U.putLong(base, address, word0);
            // Example: millis = 134217728 (1 << 27) leaves the long's millis bits zero and writes
            // 1 here. The top three bits of this byte stay zero as padding.
            UnsafeHolder.U.putByte(base, address + 8L, (byte) (((long) millis >>> 27) & 31L));
            long cursor = PacketValues.putVarInt(base, address + 9L, rowsCount);
            // Moves the writer index past header and count so the codec writes that follow land
            // after them.
            buffer.writerIndex(start + (int) (cursor - address));
            for (int i = 0; i < rowsCount; i++) {
                ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.encode(innerBuf, rows.get(i));
            }
            ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.encode(innerBuf, summary);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf innerBuf, PayloadHandlerContext context, Object base, long address, int start, int length) {
        if (length < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        ByteBuf buf = innerBuf;
        long dataEnd = address + length;
        long word0 = UnsafeHolder.U.getLong(base, address);
        long word5 = UnsafeHolder.U.getByte(base, address + 8L) & 255L;
        int firstId = (int) (word0 >>> 5);
        // Rejoins the 27 low bits from the long with the 5 high bits from byte 8.
        int millis = (int) ((word0 >>> 37) | (word5 << 27));
        if ((word5 >>> 5) != 0) throw new DecoderException("Nonzero packet padding");
        int rowsCount = PacketValues.getVarInt(base, address + 9L, dataEnd);
        // Treating the count as unsigned rejects negative values as well as counts above 2^21 - 1.
        if ((Integer.toUnsignedLong(rowsCount) & ~2097151L) != 0) throw new DecoderException("Invalid collection count");
        // This step assumes the count is in its shortest varint form, as putVarInt writes it. The
        // reader index then moves past it so the codec reads the rows.
        long cursor = address + 9L + PacketValues.varIntSize(rowsCount);
        innerBuf.readerIndex(start + (int) (cursor - address));
        for (int i = 0; i < rowsCount; i++) {
            Component row = ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.decode(buf);
            // Each row is passed on as soon as it decodes, before the tail check below runs.
            ClientPacketEvents.oreDensityRow(firstId + i, millis, row);
        }
        Component summary = ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.decode(buf);
        // The summary must end exactly at the body end; oreDensity runs only after this check.
        if (innerBuf.readerIndex() != start + length) throw new DecoderException("Unexpected packet tail");
        ClientPacketEvents.oreDensity(firstId, millis, rowsCount, summary);
    }
}
