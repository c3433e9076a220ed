/*
 * Builds and parses a fixed two-byte packet that asks the server to toggle polling on a radio
 * torch counter. encode packs the variant into the low byte and containerId - 1 into the next
 * seven bits, leaving the top bit zero. receiveFields reads the same short, checks the id range
 * and the zero top bit, and flips polling on the counter behind the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchCounter;
import com.selnera.inventory.container.RadioCounterMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchCounterPollingLayout {
    public static final int VARIANT = 130;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private RadioTorchCounterPollingLayout() {
    }

    public static EncodedPayload encode(int containerId) {
        // Only ids 1 to 100 pass: the unsigned compare also rejects 0, which wraps to 0xFFFFFFFF.
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 2, 2, false, false, false);
        try {
            ByteBuf out = payload.buffer();
            int start = out.writerIndex();
            Object base;
            long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + start;
            } else {
                base = null;
                address = out.memoryAddress() + start;
            }
            // low byte: variant, next 7 bits: containerId - 1
            long w = ((long) (containerId - 1) << 8) | 130L;
            UnsafeHolder.U.putShort(base, address, (short) w);
            // Unsafe writes bypass the ByteBuf indices, so the writer index must be advanced by
            // hand.
            out.writerIndex(start + 2);
            return payload;
        } catch (Throwable t) {
            // Releases the allocated payload on any failure before rethrowing.
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buf,
                              PayloadHandlerContext ctx,
                              Object base,
                              long address,
                              int start,
                              int packetLength) {
        if (packetLength != 2) {
            throw new DecoderException("Invalid packet length");
        }
        long cursor = address;
        {
            // Masking with 0xFFFF undoes the sign extension of getShort, so word >>> 15 sees only
            // the top header bit.
            long word = UnsafeHolder.U.getShort(base, cursor) & 0xFFFFL;
            long rawField = (word >>> 8) & 0x7FL;
            if (rawField > 99L) {
                throw new DecoderException("Invalid containerId");
            }
            int containerId = (int) (1L + rawField);
            long padding = word >>> 15;
            if (padding != 0L) {
                throw new DecoderException("Nonzero packet padding");
            }
            if (ctx.player() instanceof ServerPlayer sp && !sp.isSpectator()
                    && ControlAuthority.openMenu(sp, containerId) instanceof RadioCounterMenu menu
                    && menu.counter() instanceof TileEntityRadioTorchCounter counter) {
                // The packet carries no target state, so each delivered copy flips polling again,
                // and two duplicates cancel out.
                counter.togglePolling();
            }
        }
    }
}
