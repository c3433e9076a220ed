/*
 * Builds and parses a two-byte control message that toggles continuous requesting on a pneumo
 * storage exporter through the player's open menu. encode packs the tag and a container id into
 * one 16-bit word written directly into the payload's memory. receiveFields validates the id and
 * padding bit and acts only for a non-spectating server player whose menu with that id is an
 * exporter menu backed by an exporter tile.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageExporter;
import com.selnera.inventory.container.ContainerPneumoStorageExporter;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class PneumoExporterContinuousLayout {
    /**
     * Written as 0x75 in the low 8 bits of the word.
     */
    public static final int VARIANT = 117;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private PneumoExporterContinuousLayout() {
    }

    public static EncodedPayload encode(int containerId) {
        // The unsigned check on containerId minus one allows only ids 1 to 100.
        if ((((long) (containerId
            - 1)) & 0xFFFFFFFFL) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 2, 2, false, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object storageBase;
            long storageAddress;
            // Heap buffers use array base plus offset plus writer index, and direct buffers use
            // their native address.
            if (encodedBuffer.hasArray()) {
                storageBase = encodedBuffer.array();
                storageAddress = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() +
                bufferStart;
            } else {
                storageBase = null;
                storageAddress = encodedBuffer.memoryAddress() + bufferStart;
            }
            // Example: containerId 5 gives 0x75 | 4 << 8 = 0x0475, and the 7-bit id field keeps
            // bit 15 clear.
            long containerIdBits = containerId - 1L;
            UnsafeHolder.U.putShort(storageBase, storageAddress,
                (short) (int) (0x75L | containerIdBits << 8));
            // The writer index has to be moved by hand because the Unsafe store does not update
            // it.
            encodedBuffer.writerIndex(bufferStart + 2);
            return payload;
        } catch (Throwable encodingFailure) {
            // The payload is released before rethrowing so a failed encode does not leak it.
            payload.release();
            throw encodingFailure;
        }
    }

    static void receiveFields(
            ByteBuf decodedBuffer, PayloadHandlerContext context, Object storageBase,
            long storageAddress, int bufferStart, int bodyBytes) {
        if (bodyBytes != 2)
            throw new DecoderException("Invalid packet length");
        long containerIdWord = UnsafeHolder.U.getShort(storageBase, storageAddress)
        & 0xFFFFL;
        // Bits 8 to 14 hold the id minus one; the tag byte is not examined here.
        long containerIdBits = containerIdWord >>> 8 & 0x7FL;
        if (containerIdBits > 99L)
            throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // encode never sets bit 15, so a set bit rejects the packet.
        if (containerIdWord >>> 15 != 0L)
            throw new DecoderException("Nonzero packet padding");
        // Any mismatch in player, spectator state, menu type or tile type ignores the request
        // without an error.
        if (context.player() instanceof ServerPlayer player && !player.isSpectator() &&
        ControlAuthority.openMenu(player, containerId) instanceof ContainerPneumoStorageExporter menu &&
        menu.tile() instanceof TileEntityPneumoStorageExporter receiver) {
            receiver.toggleContinuousRequest();
            return;
        }
    }
}
