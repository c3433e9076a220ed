/*
 * Packs a container id into a two-byte body and, on receipt, lets a non-spectating server player
 * toggle a drone crate's sending mode through the menu that id resolves to. encode writes the
 * variant tag and the id as one native-order short directly into the payload's memory.
 * receiveFields reads that short back from the base and address its caller supplies, then checks
 * length, range and padding. It then walks from player to menu to block entity, and any step that
 * does not match ends the handler with no effect.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityDroneCrate;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class DroneCrateSendingModeLayout {
    /**
     * Tag kept in the low VARIANT_BITS bits of the short; with 8 bits it fills the low byte,
     * leaving bits 8..15 for the id and padding.
     */
    public static final int VARIANT = 91;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private DroneCrateSendingModeLayout() {
    }

    public static EncodedPayload encode(int containerId) {
        // Unsigned range check: accepts 1..100 only
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        boolean success = false;
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // Heap buffers are addressed as backing array plus base offset plus arrayOffset plus
            // writer index; direct buffers use a null base with an absolute address.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + bufferStart;
            }
            // Stored as id minus one so 1..100 becomes 0..99, which fits the 7 bits the decoder
            // reads; id 100 gives 91 | 99 << 8 = 0x635B.
            long containerIdBits = (long) (containerId - 1);
            long word = ((long) VARIANT) | (containerIdBits << VARIANT_BITS);
            UnsafeHolder.U.putShort(storageBase, storageAddress, (short) word);
            // Unsafe writes do not move ByteBuf indices, so the writer index is advanced by hand
            // to expose the two bytes.
            encodedBuffer.writerIndex(bufferStart + BODY_BYTES);
            success = true;
            return payload;
        } finally {
            // Only a failed encode frees the payload; once returned, the caller owns it.
            if (!success) payload.release();
        }
    }

    @SuppressWarnings("deprecation")
    static void receiveFields(ByteBuf wireBuffer, PayloadHandlerContext context, Object storageBase, long storageAddress, int bufferStart, int payloadLength) {
        if (payloadLength != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long containerIdWord = UnsafeHolder.U.getShort(storageBase, storageAddress) & 0xFFFFL;
        // Bits 8..14 carry id minus one; values 100..127 fit the field but are rejected.
        long containerIdBits = containerIdWord >>> VARIANT_BITS & 0x7FL;
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // Bit 15 is never set by encode, so a set bit marks a malformed body.
        if ((containerIdWord >>> (VARIANT_BITS + 7)) != 0L) throw new DecoderException("Nonzero packet padding");
        // The id counts only if it opens a block-entity menu whose block entity is a drone crate.
        if (context.player() instanceof ServerPlayer player && !player.isSpectator()) {
            if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menuContext)) return;
            if (!(menuContext.blockEntity() instanceof TileEntityDroneCrate receiver)) return;
            receiver.toggleSending();
        }
    }
}
