/*
 * Builds and parses a fixed two-byte control message that makes the server cycle the pressure of a
 * pneumatic storage bank through the player's open menu. encode packs the variant tag and a
 * container id into one 16-bit word and writes it straight into the payload's memory.
 * receiveFields unpacks that word, rejects out-of-range ids and set padding bits, and acts only
 * when the id resolves to a matching menu for a non-spectating server player.
 */
package com.selnera.packet.layout;

import com.selnera.blockentity.network.pneumatic.PneumaticStorageBankBlockEntity;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class PneumaticPressureLayout {
    /**
     * The low 8 bits of the word carry this tag as 0x74, and VARIANT_BITS gives its width.
     */
    public static final int VARIANT = 116;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private PneumaticPressureLayout() {
    }

    public static EncodedPayload encode(int containerId) {
        // Subtracting one and comparing as unsigned accepts only ids 1 through 100; an id of 0
        // becomes 0xFFFFFFFF and is rejected.
        if ((((long) (containerId
            - 1)) & 0xFFFFFFFFL) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 2, 2, false, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // Heap buffers are addressed as array base plus array offset plus writer index, and
            // direct buffers by their native address, so the Unsafe write lands at the current
            // write position.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE
                                 + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress()
                                 + bufferStart;
            }
            // Example: containerId 5 stores 4 in bits 8 to 14, giving the word 0x0474; the largest
            // id, 100, stores 99, which still fits in 7 bits and leaves bit 15 zero.
            long containerIdBits = containerId - 1L;
            UnsafeHolder.U.putShort(storageBase, storageAddress,
                (short) (0x74L | containerIdBits
                                 << 8));
            // Raw Unsafe writes do not move the writer index, so it is advanced here by the two
            // bytes written.
            encodedBuffer.writerIndex(bufferStart + 2);
            return payload;
        } catch (Throwable encodingFailure) {
            // Releases the payload so a failed encode does not leak it, then rethrows the same
            // error.
            payload.release();
            throw encodingFailure;
        }
    }

    static void receiveFields(
            ByteBuf decodedBuffer, PayloadHandlerContext context,
            Object storageBase, long storageAddress, int bufferStart,
            int bodyBytes) {
        if (bodyBytes != 2)
            throw new DecoderException("Invalid packet length");
        long containerIdWord = UnsafeHolder.U.getShort(storageBase,
            storageAddress) & 0xFFFFL;
        // Only bits 8 to 14 are taken as the id; this method does not check the low tag byte.
        long containerIdBits = containerIdWord >>> 8 & 0x7FL;
        if (containerIdBits > 99L)
            throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // encode never sets bit 15, so any value there rejects the packet.
        if (containerIdWord >>> 15 != 0L)
            throw new DecoderException("Nonzero packet padding");
        // Requests from spectators, from non-server players, or whose id does not resolve to a
        // storage bank menu are dropped without an error.
        if (context.player() instanceof ServerPlayer player
            && !player.isSpectator() &&
            ControlAuthority.openMenu(player, containerId)
            instanceof BlockEntityMenu<?> menu &&
            menu.blockEntity() instanceof PneumaticStorageBankBlockEntity
                receiver) {
            receiver.cyclePressure();
            return;
        }
    }
}
