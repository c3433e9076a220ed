/*
 * Serializes a batch of up to 48 item deltas for a pneumo storage access menu and applies them on
 * the receiving side. The body is a varint container id and a varint count, then a bitfield with
 * one presence bit per delta, padded to a byte. Rows of varint id and varlong amount follow, and
 * last come the present display stacks, written with the ItemStack stream codec. encode writes the
 * fixed part through Unsafe and the stacks through a registry buffer over the same ByteBuf.
 * receiveFields first checks and walks the rows to find where the stacks begin, then reads rows
 * and stacks together, applies each delta and finishes with one sync call.
 */
package com.selnera.packet.layout;

import com.selnera.inventory.container.ContainerPneumoStorageAccess;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.PneumoAccessSyncPayload;
import com.selnera.packet.codec.PacketBuffers;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PneumoAccessLayout {
    public static final int VARIANT = 0;
    /**
     * With zero variant bits the body carries no tag and starts directly with the container id
     * varint.
     */
    public static final int VARIANT_BITS = 0;
    public static final int MIN_BODY_BYTES = 2;
    /**
     * Caps the body at 1048576 bytes.
     */
    public static final int MAX_BODY_BYTES = 1048576;

    private PneumoAccessLayout() {
    }

    public static EncodedPayload encode(
            int containerId,
            List<PneumoAccessSyncPayload.Delta> deltas,
            int firstDelta) {
        // firstDelta lets a caller send a long list in slices; each call takes at most 48 entries
        // starting at that index.
        int deltasCount = Math.min(deltas.size() - firstDelta, 48);
        if (deltasCount > 48)
            throw new IllegalArgumentException("Invalid deltas count");
        // The capacity hint is a bit estimate rounded up to bytes: 80 header bits plus 1 flag bit
        // and 134 row bits per delta. For 48 deltas this is (80 + 48 + 6432 + 7) >>> 3 = 820
        // bytes, and for none it is 10.
        EncodedPayload payload = EncodedPayload.allocate(
          PacketFamilySyncRegistry.TYPE,
          Math.max(2, (int) (80L + deltasCount * 1L + deltasCount * 134L +
                             7L >>> 3)),
          MAX_BODY_BYTES, true, false, true);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE
                                 + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress()
                                 + bufferStart;
            }
            // Created before the raw writes but used only after the writer index has moved past
            // them, so the stack codec appends after the rows instead of overwriting them.
            RegistryFriendlyByteBuf codecBuffer =
                PacketBuffers.registry(encodedBuffer, true);
            long partialByte = 0L;
            long containerIdEnd = PacketValues.putVarInt(storageBase,
                storageAddress, containerId);
            long deltasAddress = PacketValues.putVarInt(storageBase,
                containerIdEnd, deltasCount);
            // The bitfield starts on a byte boundary because the two varints end on whole bytes.
            long bitOffset = (deltasAddress - storageAddress) * 8L;
            // One presence bit per delta for its display stack
            for (int rowIndex = 0; rowIndex < deltasCount; rowIndex++) {
                long fieldAddress = storageAddress +
                                    (bitOffset >>> 3);
                int fieldShift = (int) bitOffset & 7;
                long displayPresentBits = deltas.get(firstDelta + rowIndex)
                         .display() != null
                ? 1L
                : 0L;
                // partialByte holds the flags already placed in the current byte. Each store
                // rewrites that whole byte with the earlier bits plus the new one, so bits above
                // the newest flag are always zero.
                long fieldWord = partialByte &
                    (1L << fieldShift) -
                          1L |
                displayPresentBits << fieldShift;
                UnsafeHolder.U.putByte(storageBase, fieldAddress,
                    (byte) (int) fieldWord);
                // The shift is 8 only after bit 7 has been written, which clears partialByte for
                // the next byte; otherwise it is 0 and the bits carry over. Example: present,
                // absent, present gives the byte 0b101.
                partialByte = fieldWord >>> (
                    fieldShift + 1 &
                    ~7);
                bitOffset++;
            }
            // Rounds up to the next whole byte; with 3 flags, the rows begin one byte after the
            // start of the bitfield.
            bitOffset = bitOffset + 7L & ~7L;
            long rowAddress = storageAddress + (
                bitOffset >>> 3);
            for (int rowIndex = 0; rowIndex < deltasCount; rowIndex++) {
                rowAddress = PacketValues.putVarInt(storageBase, rowAddress,
                    deltas.get(firstDelta + rowIndex)
                        .id());
                rowAddress = PacketValues.putVarLong(storageBase, rowAddress,
                    deltas.get(firstDelta + rowIndex)
                        .amount());
            }
            // Unsafe writes leave the writer index alone, so it is set to the end of the rows
            // before the codec writes the stacks.
            encodedBuffer.writerIndex(bufferStart +
                (int) (rowAddress -
                       storageAddress));
            // Stacks are written in delta order and only for set flags, which is the order in
            // which the decoder reads them.
            for (int rowIndex = 0; rowIndex < deltasCount; rowIndex++)
                if (deltas.get(firstDelta + rowIndex).display() != null)
                    ItemStack.STREAM_CODEC.encode(codecBuffer,
                        deltas.get(firstDelta + rowIndex)
                            .display());
            return payload;
        } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
        }
    }

    static void receiveFields(
            ByteBuf decodedBuffer, PayloadHandlerContext context,
            Object storageBase, long storageAddress, int bufferStart,
            int bodyBytes) {
        if (bodyBytes < 2)
            throw new DecoderException("Invalid packet length");
        // Without a player, nothing is decoded or applied.
        Player player = context.playerOrNull();
        if (player == null)
            return;
        RegistryFriendlyByteBuf codecBuffer =
            PacketBuffers.registry(decodedBuffer, context);
        long availableBits = (long) bodyBytes * 8L;
        long bodyLimit = storageAddress + bodyBytes;
        int containerId = PacketValues.getVarInt(storageBase, storageAddress,
            bodyLimit);
        long containerIdEnd = storageAddress +
                              PacketValues.varIntSize(containerId);
        int deltasCount = PacketValues.getVarInt(storageBase, containerIdEnd,
            bodyLimit);
        // The unsigned comparison also rejects negative counts, since they appear as values above
        // 48.
        if ((((long) deltasCount) & 0xFFFFFFFFL) > 48L)
            throw new DecoderException("Invalid collection count");
        long deltasAddress = containerIdEnd +
                             PacketValues.varIntSize(deltasCount);
        long deltasRowBits = (deltasAddress - storageAddress) * 8L;
        // Makes sure the (count + 7) / 8 flag bytes lie inside the body before any of them is
        // read.
        if (bodyLimit - deltasAddress < deltasCount * 1L +
            7L >>> 3) throw new DecoderException("Truncated packet collection");
        long bitOffset = (deltasAddress - storageAddress) *
                         8L;
        bitOffset += (long) deltasCount * 1L;
        // Unused bits after the presence flags must be zero
        if ((bitOffset & 7L) != 0L &&
            (UnsafeHolder.U.getByte(storageBase,
                storageAddress + (bitOffset >>> 3)) & 0xFF)
            >>> (int) (bitOffset & 7L) != 0)
            throw new DecoderException("Nonzero packet padding");
        bitOffset = bitOffset + 7L & ~7L;
        long deltasRows = storageAddress + (bitOffset >>> 3);
        // Each row takes at least two bytes, a one-byte varint and a one-byte varlong, so at least
        // 16 bits per row must remain.
        if ((long) deltasCount * 16L > availableBits - bitOffset)
            throw new DecoderException("Truncated packet collection");
        long rowAddress = storageAddress + (bitOffset >>> 3);
        // The first pass only measures the rows to find where the encoded stacks begin; nothing is
        // applied yet.
        for (int rowIndex = 0; rowIndex < deltasCount; rowIndex++) {
            int id = PacketValues.getVarInt(storageBase, rowAddress, bodyLimit);
            rowAddress += PacketValues.varIntSize(id);
            long amount = PacketValues.getVarLong(storageBase, rowAddress,
                bodyLimit);
            rowAddress += PacketValues.varLongSize(amount);
        }
        // Moves the codec buffer's reader to the first display stack, the same point where encode
        // set the writer index.
        decodedBuffer.readerIndex(bufferStart +
                                  (int) (rowAddress - storageAddress));
        // The second pass rewinds to the first flag bit and steps through flags and rows together.
        bitOffset = deltasRowBits;
        for (int rowIndex = 0; rowIndex < deltasCount; rowIndex++) {
            long fieldAddress = storageAddress + (bitOffset >>> 3);
            int fieldShift = (int) bitOffset & 7;
            long displayPresentWord = (
                                         UnsafeHolder.U.getByte(storageBase,
                                             fieldAddress) &
                                         0xFFL) >>>
                                     fieldShift;
            boolean displayPresent = (displayPresentWord & 1L) != 0L;
            bitOffset++;
            int id = PacketValues.getVarInt(storageBase, deltasRows, bodyLimit);
            deltasRows += PacketValues.varIntSize(id);
            long amount = PacketValues.getVarLong(storageBase, deltasRows,
                bodyLimit);
            deltasRows += PacketValues.varLongSize(amount);
            ItemStack display = null;
            // Stacks are read in sequence from the codec buffer, so each set flag consumes the
            // next stack.
            if (displayPresent)
                display = ItemStack.STREAM_CODEC.decode(codecBuffer);
            ContainerPneumoStorageAccess.applyDelta(player, containerId, id,
                displayPresent ? display : null, amount);
        }
        // The flagged stacks must end exactly at the end of the body; any bytes left over fail
        // here.
        if (decodedBuffer.readerIndex() != bufferStart + bodyBytes)
            throw new DecoderException("Unexpected packet tail");
        // Runs once, after every delta in the batch has been applied.
        ContainerPneumoStorageAccess.applySync(player, containerId);
    }
}
