/*
 * Writes a block entity sync body and reads the same header back. The body is a nine-byte packed
 * position, three variable-length numbers, and a snapshot body appended by SyncUnitState.
 * receiveFields passes the snapshot to applyUnits for the local player, while recordFields turns
 * it into a ClientboundBlockEntityDataPacket. Both readers repeat the header parse, so a layout
 * change must be made in encode and in both of them.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.SyncUnitState;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.sync.SyncPacketHandlers;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;

/** Server-to-client layout for block entity unit sync, variant 0. */
public final class UnitSyncLayout {
    public static final int VARIANT = 0;
    public static final int VARIANT_BITS = 2;
    /**
     * Twelve is the nine header bytes plus at least one byte for each of the three variable-length
     * fields.
     */
    public static final int MIN_BODY_BYTES = 12;
    public static final int MAX_BODY_BYTES = 1_048_576;

    private UnitSyncLayout() {}

    public static EncodedPayload encode(BlockPos pos, int blockEntityType, long revision, long base, SyncUnitState.Snapshot snapshot, long units) {
        // The initial size 34 covers the header at its longest: nine bytes plus 5 + 10 + 10, the
        // largest VarInt and two VarLong encodings.
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilySyncBodies.TYPE, 34, MAX_BODY_BYTES, true, false, false);
        try {
            var buf = payload.buffer();
            int start = buf.writerIndex();
            Object storageBase;
            long address;
            // A heap buffer is addressed as array base plus offset, and a direct buffer by its
            // absolute address with a null base object, which is how Unsafe treats a null base.
            if (buf.hasArray()) {
                storageBase = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
            } else {
                storageBase = null;
                address = buf.memoryAddress() + start;
            }
            long posBits = pos.asLong();
            // The 64-bit position sits above the 2 variant bits, so its top two bits spill into
            // the ninth byte. The other six bits of that byte stay zero as padding.
            long headWord = (posBits << 2) | VARIANT;
            long tailByte = (posBits >>> 62) & 0xffL;
            UnsafeHolder.U.putLong(storageBase, address, headWord);
            UnsafeHolder.U.putByte(storageBase, address + 8L, (byte) tailByte);
            long p = address + 9L;
            // Each put returns the address just past what it wrote, so the calls chain and end -
            // address gives the header length.
            long end = PacketValues.putVarInt(storageBase, p, blockEntityType);
            end = PacketValues.putVarLong(storageBase, end, revision);
            end = PacketValues.putVarLong(storageBase, end, base);
            // The writer index must move past the header before writeBody, which writes through
            // the ByteBuf and so appends after the header instead of overwriting it.
            buf.writerIndex(start + (int) (end - address));
            snapshot.writeBody(units, buf);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long startAddr, int start, int size) {
        if (size < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long end = startAddr + size;
        long posWord = UnsafeHolder.U.getLong(base, startAddr);
        long posTail = (((long) UnsafeHolder.U.getByte(base, startAddr + 8)) & 0xffL);
        long rawPos = (posWord >>> 2) | (posTail << 62);
        BlockPos pos = BlockPos.of(rawPos);
        long padding = posTail >>> 2;
        if (padding != 0L) throw new DecoderException("Nonzero packet padding");
        long p = startAddr + 9L;
        int blockEntityType = PacketValues.getVarInt(base, p, end);
        // getVarInt returns only the value, so the pointer advances by that value's encoded size;
        // the same holds for each VarLong below.
        p += PacketValues.varIntSize(blockEntityType);
        long revision = PacketValues.getVarLong(base, p, end);
        p += PacketValues.varLongSize(revision);
        long baseRevision = PacketValues.getVarLong(base, p, end);
        p += PacketValues.varLongSize(baseRevision);
        // Points the reader index at the first snapshot byte, where the handler starts reading.
        buf.readerIndex(start + (int) (p - startAddr));
        var snapshotBuf = buf;
        Player player = ctx.playerOrNull();
        // With no player, nothing is applied and the tail check below is skipped.
        if (player == null) return;
        SyncPacketHandlers.applyUnits(player, pos, blockEntityType, revision, baseRevision, snapshotBuf);
        // The handler must have consumed exactly up to the body's end; this check runs only after
        // the units are applied.
        if (buf.readerIndex() != start + size) throw new DecoderException("Unexpected packet tail");
    }

    /**
     * Parses the same header as receiveFields but needs no player, and returns whatever recordUnit
     * builds from the snapshot.
     */
    static ClientboundBlockEntityDataPacket recordFields(ByteBuf buf, Object base, long startAddr, int start, int size) {
        if (size < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long end = startAddr + size;
        long posWord = UnsafeHolder.U.getLong(base, startAddr);
        long posTail = (((long) UnsafeHolder.U.getByte(base, startAddr + 8)) & 0xffL);
        long rawPos = (posWord >>> 2) | (posTail << 62);
        BlockPos pos = BlockPos.of(rawPos);
        long padding = posTail >>> 2;
        if (padding != 0L) throw new DecoderException("Nonzero packet padding");
        long p = startAddr + 9L;
        int blockEntityType = PacketValues.getVarInt(base, p, end);
        p += PacketValues.varIntSize(blockEntityType);
        long revision = PacketValues.getVarLong(base, p, end);
        p += PacketValues.varLongSize(revision);
        long baseRevision = PacketValues.getVarLong(base, p, end);
        p += PacketValues.varLongSize(baseRevision);
        buf.readerIndex(start + (int) (p - startAddr));
        var snapshotBuf = buf;
        ClientboundBlockEntityDataPacket response = SyncPacketHandlers.recordUnit(pos, blockEntityType, revision, baseRevision, snapshotBuf);
        if (buf.readerIndex() != start + size) throw new DecoderException("Unexpected packet tail");
        return response;
    }
}
