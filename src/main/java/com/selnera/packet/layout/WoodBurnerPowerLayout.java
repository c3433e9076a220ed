/*
 * Sends a menu container id in a two-byte body, and the server calls togglePower on the wood
 * burner behind the sender's matching open menu. The variant fills the low byte, containerId minus
 * one fills bits 8 to 14, and bit 15 must be zero.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineWoodBurner;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/** Client-to-server control layout for toggling the wood burner power, variant 66. */
public final class WoodBurnerPowerLayout {
    public static final int VARIANT = 66;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private WoodBurnerPowerLayout() {}

    public static EncodedPayload encode(int containerId) {
        // Only ids 1 to 100 pass: subtracting one and comparing as unsigned rejects 0, negatives
        // and anything above 100 in a single test.
        if ((((containerId) - 1) & 0xffff_ffffL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            var buf = payload.buffer();
            int start = buf.writerIndex();
            Object base;
            long address;
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
            } else {
                base = null;
                address = buf.memoryAddress() + start;
            }
            // For containerId 1 the word is just 66; for containerId 100 it is 99 << 8 | 66 =
            // 25410.
            long word = ((((long) containerId) - 1L) << 8) | VARIANT;
            UnsafeHolder.U.putShort(base, address, (short) word);
            buf.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            // Any failure after allocation releases the payload before the exception propagates.
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf payload, PayloadHandlerContext ctx, Object base, long address, int start, int size) {
        if (size != BODY_BYTES) throw new DecoderException("Invalid packet length");
        // Masking to 16 bits keeps the sign of the short from spilling past bit 15.
        long word = (((long) UnsafeHolder.U.getShort(base, address)) & 0xffffL);
        long containerIdBits = (word >>> 8) & 0x7fL;
        // Decoded values 100 to 127 fit the 7-bit field but are outside the id range, so they are
        // rejected.
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        long padding = word >>> 15;
        if (padding != 0L) throw new DecoderException("Nonzero packet padding");
        // The packet does nothing unless the sender is a non-spectating server player whose open
        // menu with this id, found through ControlAuthority, wraps a wood burner. No power state
        // is sent.
        if ((ctx.player() instanceof ServerPlayer player)
                && !player.isSpectator()
                && (ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> container)
                && (container.blockEntity() instanceof TileEntityMachineWoodBurner generator)) {
            generator.togglePower();
        }
    }
}
