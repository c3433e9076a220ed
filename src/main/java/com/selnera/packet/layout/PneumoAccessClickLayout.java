/*
 * Encodes and decodes a six-byte click message for the pneumo storage access menu, carrying a
 * container id, one of three click operations and a full 32-bit entry id. The 48 bits are split
 * into a 32-bit word and a 16-bit word. The 32-bit word holds the tag, the id, the op and the low
 * 18 entry bits. The 16-bit word holds the other 14 entry bits and two padding bits. receiveFields
 * checks each field and passes the decoded click to ServerActions.
 */
package com.selnera.packet.layout;

import com.selnera.inventory.container.ContainerPneumoStorageAccess;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class PneumoAccessClickLayout {
    public static final int VARIANT = 12;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = 6;
    public static final int BODY_BYTES = 6;

    static {
        // The op field is two bits wide and the decoder rejects ordinal 3, so the enum must have
        // exactly three constants; any other count fails class loading instead of encoding ops
        // wrongly.
        if (ContainerPneumoStorageAccess.ClickOp.values().length != 3)
            throw new ExceptionInInitializerError(
                "Enum table size changed: op");
    }

    /**
     * Cached once so decoding indexes a shared array, since values() returns a new copy on every
     * call.
     */
    private static final ContainerPneumoStorageAccess.ClickOp[] opValues =
        ContainerPneumoStorageAccess.ClickOp.values();

    private PneumoAccessClickLayout() {
    }

    public static EncodedPayload encode(
            int containerId, ContainerPneumoStorageAccess.ClickOp op,
            int entryId) {
        if ((((long) (containerId
            - 1)) & 0xFFFFFFFFL) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(
            PacketFamilyServerActions.TYPE, 6, 6, false, false,
            false);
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
            // First word: bits 0 to 4 hold tag 0xC, bits 5 to 11 hold containerId minus one, bits
            // 12 to 13 hold the op, and bits 14 to 31 hold the low 18 bits of entryId; the int
            // cast drops entry bits above that.
            long containerIdBits = containerId - 1L;
            // A null op throws here, and the catch below releases the payload.
            long opBits = op.ordinal();
            long entryIdBits = entryId;
            UnsafeHolder.U.putInt(storageBase, storageAddress,
                (int) (0xCL | containerIdBits
                              << 5 | opBits << 12 |
                       entryIdBits << 14));
            // Carries entryId bits 18 to 31; the 14-bit mask clears the sign extension of negative
            // ids, so bits 14 and 15 of this word stay zero.
            UnsafeHolder.U.putShort(storageBase, storageAddress + 4L,
                (short) (entryIdBits >>> 18 & 0x3FFFL));
            encodedBuffer.writerIndex(bufferStart + 6);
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
        if (bodyBytes != 6)
            throw new DecoderException("Invalid packet length");
        long containerIdToEntryIdWord =
            UnsafeHolder.U.getInt(storageBase, storageAddress) & 0xFFFFFFFFL;
        long entryIdWord = UnsafeHolder.U.getShort(storageBase,
            storageAddress + 4L) & 0xFFFFL;
        long containerIdBits = containerIdToEntryIdWord >>> 5 & 0x7FL;
        if (containerIdBits > 99L)
            throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        long opBits = containerIdToEntryIdWord >>> 12 & 3L;
        // The value 3 fits in the two bits but has no matching constant.
        if (opBits >= 3L)
            throw new DecoderException("Invalid op ordinal");
        ContainerPneumoStorageAccess.ClickOp op = opValues[(int) opBits];
        // Joins the 18 low bits with the 14 high bits. Example: entryId 0x40001 is sent with 1 in
        // bits 14 and up of the first word and 1 in the second word, and 1 | 1 << 18 gives back
        // 0x40001; the int cast also restores negative ids.
        int entryId = (int) (containerIdToEntryIdWord >>> 14 |
                             entryIdWord << 18);
        if (entryIdWord >>> 14 != 0L)
            throw new DecoderException("Nonzero packet padding");
        // The click is passed on only for a server player; any other context drops it.
        if (context.player() instanceof ServerPlayer player)
            ServerActions.pneumoAccessClick(player, containerId, op, entryId);
    }
}
