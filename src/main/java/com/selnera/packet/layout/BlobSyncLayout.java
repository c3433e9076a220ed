/*
 * Frames a block entity sync message: a fixed 9-byte position header, three varint fields, then a
 * blob body of variable size written by SyncBlob.Prepared. encode lays out the header and asks the
 * frame to append its body. receiveFields and recordFields parse the same header and leave buf
 * positioned at the body. A SyncPacketHandlers method then reads the body: applyBlob applies it
 * for a player, and recordBlob turns it into a ClientboundBlockEntityDataPacket. Both then require
 * that the handler consumed exactly the rest of the body.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;

public final class BlobSyncLayout {

    public static final int VARIANT = 0x1;
    public static final int VARIANT_BITS = 2;
    /**
     * 12 = 9 fixed header bytes plus three varints at their one-byte minimum.
     */
    public static final int MIN_BODY_BYTES = 12;
    public static final int MAX_BODY_BYTES = 1048576;

    private BlobSyncLayout() {}

    /**
     * Here base is the decoded long field and base0 is the buffer start; receiveFields and
     * recordFields swap these two names.
     */
    public static EncodedPayload encode(net.minecraft.core.BlockPos pos, int blockEntityType, long revision, long base, com.selnera.packet.SyncBlob.Prepared frame) {
        // 34 = 9 fixed bytes + 5 for the widest varint + 10 for each of the two varlongs, which is
        // the longest possible header.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilySyncBodies.TYPE, 12 + 22, MAX_BODY_BYTES, true, false, false);
        boolean success = false;
        try {
            ByteBuf buf = payload.buffer();
            int base0 = buf.writerIndex();
            Object ba;
            long addr;
            if (buf.hasArray()) {
                ba = buf.array();
                addr = UnsafeHolder.BA_BASE + buf.arrayOffset() + base0;
            } else {
                ba = null;
                addr = buf.memoryAddress() + base0;
            }
            long f0 = pos.asLong();
            long f1 = blockEntityType & 0xFFFFFFFFL;
            long f2 = revision;
            long f3 = base;
            // 2-bit variant tag, then the packed position spilling into the ninth byte, then the varint fields.
            long w0 = VARIANT;
            // BlockPos.asLong fills 64 bits. Its low 62 bits sit above the 2-bit tag, and its top
            // 2 bits spill into byte 8.
            w0 |= (f0 & 0x3FFFFFFFFFFFFFFFL) << 2;
            long w1 = (f0 >>> 62) & 0x3L;
            UnsafeHolder.U.putLong(ba, addr, w0);
            UnsafeHolder.U.putByte(ba, addr + 8, (byte) w1);
            // Each put call returns the address just past the bytes it wrote, so the three varints
            // chain with no gaps.
            long end = com.selnera.packet.codec.PacketValues.putVarInt(ba, addr + 9, (int) f1);
            end = com.selnera.packet.codec.PacketValues.putVarLong(ba, end, f2);
            end = com.selnera.packet.codec.PacketValues.putVarLong(ba, end, f3);
            // writerIndex must be moved past the varint header before writeBody, so that the body
            // is appended after it and does not overwrite it.
            buf.writerIndex(base0 + (int) (end - addr));
            frame.writeBody(base, buf);
            success = true;
            return payload;
        } finally {
            if (!success) payload.release();
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext context, Object ba, long addr, int base, int bodyBytes) {
        if (bodyBytes < MIN_BODY_BYTES) throw new io.netty.handler.codec.DecoderException("Invalid packet length");
        // Exclusive end address of the body; it bounds every varint read.
        long add = addr + bodyBytes;
        long longEnd;
        long w0;
        long w1;
        w0 = UnsafeHolder.U.getLong(ba, addr);
        w1 = UnsafeHolder.U.getByte(ba, addr + 8) & 0xFFL;
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.of(((w0 >>> 2)) | (w1 << 62));
        // Only bits 2 and 3 of byte 8 are checked as padding here.
        long padding0 = (w1 >>> 2) & 0x3L;
        if (padding0 != 0L) throw new io.netty.handler.codec.DecoderException("Nonzero packet padding");
        int blockEntityType = com.selnera.packet.codec.PacketValues.getVarInt(ba, addr + 9, add);
        // The cursor advances by the encoded size of each decoded value before the next field is
        // read.
        longEnd = addr + 9L + com.selnera.packet.codec.PacketValues.varIntSize(blockEntityType);
        long revision = com.selnera.packet.codec.PacketValues.getVarLong(ba, longEnd, add);
        longEnd += com.selnera.packet.codec.PacketValues.varLongSize(revision);
        long base0 = com.selnera.packet.codec.PacketValues.getVarLong(ba, longEnd, add);
        longEnd += com.selnera.packet.codec.PacketValues.varLongSize(base0);
        // Moves readerIndex to the first body byte, so the handler reads the blob straight from
        // buf.
        buf.readerIndex(base + (int) (longEnd - addr));
        net.minecraft.world.entity.player.Player player = context.playerOrNull();
        // Without a player this returns before the tail check, so the body stays unread.
        if (player == null) return;
        com.selnera.packet.sync.SyncPacketHandlers.applyBlob(player, pos, blockEntityType, revision, base0, buf);
        // The handler must read exactly to the end of the body; a short or long read fails the
        // packet.
        if (buf.readerIndex() != base + bodyBytes) throw new io.netty.handler.codec.DecoderException("Unexpected packet tail");
    }

    /**
     * Parses the header exactly as receiveFields does but needs no player. recordBlob builds the
     * ClientboundBlockEntityDataPacket from the body, which then passes the same exact-length tail
     * check.
     */
    static net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket recordFields(ByteBuf buf, Object ba, long addr, int base, int bodyBytes) {
        if (bodyBytes < MIN_BODY_BYTES) throw new io.netty.handler.codec.DecoderException("Invalid packet length");
        long add = addr + bodyBytes;
        long longEnd;
        long w0;
        long w1;
        w0 = UnsafeHolder.U.getLong(ba, addr);
        w1 = UnsafeHolder.U.getByte(ba, addr + 8) & 0xFFL;
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.of(((w0 >>> 2)) | (w1 << 62));
        long padding0 = (w1 >>> 2) & 0x3L;
        if (padding0 != 0L) throw new io.netty.handler.codec.DecoderException("Nonzero packet padding");
        int blockEntityType = com.selnera.packet.codec.PacketValues.getVarInt(ba, addr + 9, add);
        longEnd = addr + 9L + com.selnera.packet.codec.PacketValues.varIntSize(blockEntityType);
        long revision = com.selnera.packet.codec.PacketValues.getVarLong(ba, longEnd, add);
        longEnd += com.selnera.packet.codec.PacketValues.varLongSize(revision);
        long base0 = com.selnera.packet.codec.PacketValues.getVarLong(ba, longEnd, add);
        longEnd += com.selnera.packet.codec.PacketValues.varLongSize(base0);
        buf.readerIndex(base + (int) (longEnd - addr));
        net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket record = com.selnera.packet.sync.SyncPacketHandlers.recordBlob(pos, blockEntityType, revision, base0, buf);
        if (buf.readerIndex() != base + bodyBytes) throw new io.netty.handler.codec.DecoderException("Unexpected packet tail");
        return record;
    }
}
