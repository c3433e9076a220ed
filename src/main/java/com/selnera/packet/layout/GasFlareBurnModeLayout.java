/*
 * Encodes a 2-byte control packet that names only a menu container id, and on the server uses it
 * to call toggleBurnMode on a gas flare reached through the sender's open menu. The single short
 * holds variant 74 in bits 0-7, containerId - 1 in bits 8-14 and a zero padding bit.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.oil.TileEntityMachineGasFlare;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class GasFlareBurnModeLayout {
    public static final int VARIANT = 74;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;
    private GasFlareBurnModeLayout() {}

    public static EncodedPayload encode(int containerId) {
        // The unsigned test keeps ids within 1 to 100, because 0 and negatives wrap past 99.
        if (((containerId - 1) & 0xFFFF_FFFFL) > 99) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            ByteBuf out = payload.buffer();
            int at = out.writerIndex();
            final Object base;
            final long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + at;
            } else {
                base = null;
                address = out.memoryAddress() + at;
            }
            final long value0 = (long) containerId - 1L;
            // Example: containerId 100 gives 74 | 99 << 8 = 25418, and containerId 1 gives plain
            // 74.
            UnsafeHolder.U.putShort(base, address, (short)(VARIANT | ((value0 & 127L) << 8)));
            out.writerIndex(at + BODY_BYTES);
            return payload;
        } catch (Throwable failure) {
            // If writing fails, the payload is released before the error is rethrown.
            payload.release();
            throw failure;
        }
    }
    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long address, int at, int len) {
        if (len != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        // getShort sign-extends, so the mask keeps just the 16 body bits for the shifts and the
        // padding test.
        final long word0 = UnsafeHolder.U.getShort(base, address) & 0xFFFFL;
        final long value0 = (word0 >>> 8) & 127L;
        if (value0 > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        final int containerId = (int)(1L + value0);
        if (((word0 >>> 15) & 1L) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        // No value beyond the id is sent. Spectators, non-server senders and menus not on a gas
        // flare cause no change and no error.
        if (ctx.player() instanceof ServerPlayer sp && !sp.isSpectator()) {
            if (ControlAuthority.openMenu(sp, containerId) instanceof BlockEntityMenu<?> menu && menu.blockEntity() instanceof TileEntityMachineGasFlare be) {
                be.toggleBurnMode();
                
            }
        }
    }

}
