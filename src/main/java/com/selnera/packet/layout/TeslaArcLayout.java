/*
 * Encodes and decodes an effect message for an arc from a source id to a list of target points.
 * The 5-bit variant tag and the 32-bit source share a 4-byte int and the byte after it; a VarInt
 * target count follows, then three raw 8-byte doubles per target. encode computes the exact body
 * length before allocating. receiveFields requires the remaining bytes to match the count exactly
 * before it builds the list for ClientPacketEvents.teslaArc.
 */
package com.selnera.packet.layout;

import com.selnera.client.ClientPacketEvents;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public final class TeslaArcLayout {

    public static final int VARIANT = 4;
    public static final int VARIANT_BITS = 5;
    /**
     * The smallest body is the header int, the high source byte and a one-byte VarInt count of
     * zero targets.
     */
    public static final int MIN_BODY_BYTES = Integer.BYTES + Byte.BYTES + Byte.BYTES;
    public static final int MAX_BODY_BYTES = 1_048_576;

    private TeslaArcLayout() {}

    public static EncodedPayload encode(int source, List<Vec3> targets) {
        // The size is computed in long, so a large count cannot overflow int. Example: 2 targets
        // give 4 + 1 + 1 + 48 = 54 bytes.
        int targetsCount = targets.size(); if (targetsCount > 2097151) throw new IllegalArgumentException("Invalid targets count"); long projectedLength = Integer.BYTES + Byte.BYTES + PacketValues.varIntSize(targetsCount) + (targetsCount * (Double.BYTES * 3L));
        // With a three-byte VarInt, 43690 targets (1048568 bytes) is the largest list that fits
        // the 1048576-byte limit.
        if (projectedLength > MAX_BODY_BYTES) throw new EncoderException("Packet exceeds frame limit");
        int bodyLength = (int) projectedLength;
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyClientEvents.TYPE, bodyLength, MAX_BODY_BYTES, true, false, false);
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
            long cursor = address; long sourceRaw = source;
            // Source bits 0 to 26 go above the tag in the int, and bits 27 to 31 go in the next
            // byte, whose top 3 bits stay as padding.
            long sourceLow = sourceRaw & 0x7ff_ffffL;
            long sourceHigh = (sourceRaw >>> 27) & 0x1fL;
            UnsafeHolder.U.putInt(base, cursor,(int) (VARIANT | (sourceLow << VARIANT_BITS)));
            cursor += Integer.BYTES;
            UnsafeHolder.U.putByte(base, cursor, (byte) (sourceHigh));
            cursor += Byte.BYTES;
            cursor = PacketValues.putVarInt(base, cursor, targetsCount);
            for (int i = 0; i < targetsCount; i++) {
                // Raw bits carry every coordinate unchanged, NaN bit patterns included.
                long xRaw = Double.doubleToRawLongBits(targets.get(i).x); long yRaw = Double.doubleToRawLongBits(targets.get(i).y); long zRaw = Double.doubleToRawLongBits(targets.get(i).z); UnsafeHolder.U.putLong(base, cursor, xRaw);
                cursor += Double.BYTES;
                UnsafeHolder.U.putLong(base, cursor, yRaw);
                cursor += Double.BYTES;
                UnsafeHolder.U.putLong(base, cursor, zRaw);
                cursor += Double.BYTES;
            }
            out.writerIndex(index + bodyLength);
            return payload;
        } catch (Throwable fault) {
            payload.release();
            throw fault;
        }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long cursor, int index, int bodyLength) {
        if (bodyLength < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long end = cursor + bodyLength; long low; long high; int source; int targetsCount; List<Vec3> targets; low = UnsafeHolder.U.getInt(base, cursor) & 0xffff_ffffL;
        cursor += Integer.BYTES;
        high = UnsafeHolder.U.getByte(base, cursor) & 0xffL;
        cursor += Byte.BYTES;
        // Joins the 27 low bits from the int with the 5 high bits; the int cast restores a
        // negative source.
        source = (int) (low >>> VARIANT_BITS | (high << 27));
        if ((high >>> 5) != 0) throw new DecoderException("Nonzero packet padding");
        targetsCount = PacketValues.getVarInt(base, cursor, end);
        cursor += PacketValues.varIntSize(targetsCount);
        // The unsigned compare rejects negative counts as well as counts over 2097151.
        if ((targetsCount & 0xffff_ffffL) > 2097151) throw new DecoderException("Invalid collection count");
        // Matching the exact remaining length before allocating means a claimed count can never
        // exceed what the body carries, so the list capacity is bounded by the body size.
        if (targetsCount * (Double.BYTES * 3L) != end - cursor) throw new DecoderException("Invalid packet tail length");
        targets = new ArrayList<>(targetsCount);
        for (int i = 0; i < targetsCount; i++) {
            long xRaw = UnsafeHolder.U.getLong(base, cursor);
            cursor += Double.BYTES;
            long yRaw = UnsafeHolder.U.getLong(base, cursor);
            cursor += Double.BYTES;
            long zRaw = UnsafeHolder.U.getLong(base, cursor);
            cursor += Double.BYTES;
            // Points are read in the order encode wrote them: x, y, then z.
            double x = Double.longBitsToDouble(xRaw); double y = Double.longBitsToDouble(yRaw); double z = Double.longBitsToDouble(zRaw); targets.add(new Vec3(x, y, z));
        }

        ClientPacketEvents.teslaArc(source, targets);
    }
}
