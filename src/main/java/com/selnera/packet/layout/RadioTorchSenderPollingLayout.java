/*
 * Builds and reads the two-byte control packet that switches polling on or off for a radio torch
 * sender through the player's open menu. encode packs the variant, the container id and the flag
 * into one short. receiveFields unpacks and validates that short. It applies the flag only when
 * the sending player is a non-spectator server player whose open menu with that id is a
 * RadioTorchMenu backed by a sender.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchSender;
import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchSenderPollingLayout {
    public static final int VARIANT = 0x6D;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private RadioTorchSenderPollingLayout() {
    }

    public static EncodedPayload encode(int containerId, boolean polling) {
        // Only ids 1 to 100 pass: after subtracting 1 and masking to 32 bits, 0 becomes 0xFFFFFFFF
        // and 101 becomes 100, and both exceed 99 and throw.
        if (((long)containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int startIndex = buf.writerIndex();
            Object encodeBase;
            long encodeAddress;
            // Heap buffers are addressed as an offset into their backing array, while direct
            // buffers use a null base with an absolute memory address, the two addressing forms
            // Unsafe accepts.
            if (buf.hasArray()) {
                encodeBase = buf.array();
                encodeAddress = UnsafeHolder.BA_BASE + (long) buf.arrayOffset() + startIndex;
            } else {
                encodeBase = null;
                encodeAddress = buf.memoryAddress() + (long) startIndex;
            }
            // variant in bits 0-7, containerId - 1 in bits 8-14, polling flag in bit 15
            long data = ((long) containerId - 1L) << 8;
            // Example: containerId 3 with polling set gives (2 << 8) | (1 << 15) | 0x6D = 0x826D;
            // ids up to 100 need at most 7 bits, so bit 15 is left free for the flag.
            data |= ((long) ((polling) ? 1 : 0)) << 15;
            data |= VARIANT;
            // Unsafe writes the short in the platform's native byte order, and receiveFields reads
            // it back with getShort in the same order.
            UnsafeHolder.U.putShort(encodeBase, encodeAddress, (short) data);
            buf.writerIndex(startIndex + BODY_BYTES);
            return payload;
        } catch (Throwable failure) {
            payload.release();
            throw failure;
        }
    }

    static void receiveFields(
        ByteBuf buf, PayloadHandlerContext context, Object decodeBase,
        long decodeAddress, int startIndex, int bodyBytes
    ) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        // Masking to 16 bits drops the sign extension from getShort, so the shifts below see only
        // the body's own bits.
        long data = (long)UnsafeHolder.U.getShort(decodeBase, decodeAddress) & 0xFFFFL;
        int containerId = (int)(((data >>> 8) & 0x7F) + 1L);
        // Seven bits give 1 to 128 after the +1, so 101 to 128 are rejected here; the variant bits
        // are not examined in this method.
        if (containerId > 100) throw new DecoderException("Invalid containerId");
        boolean polling = (data >>> 15) != 0;

        // The field checks above throw on malformed input from any player; from here on, a packet
        // that does not apply, such as one from a spectator or for a closed or different menu, is
        // dropped silently.
        if (!(context.player() instanceof ServerPlayer serverPlayer) || serverPlayer.isSpectator()) return;
        if (!(ControlAuthority.openMenu(serverPlayer, containerId) instanceof RadioTorchMenu active)) return;
        if (!(active.radio() instanceof TileEntityRadioTorchSender blockEntity)) return;
        blockEntity.setPolling(polling);
    }

}
