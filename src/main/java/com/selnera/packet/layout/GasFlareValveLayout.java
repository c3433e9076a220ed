/*
 * Builds a fixed 2-byte control packet with variant 73 that identifies a menu container, and
 * handles it on the server by calling toggleValve on the gas flare behind the sender's open menu.
 * encode and receiveFields share one short layout: the variant in the low byte, containerId - 1 in
 * bits 8-14, and bit 15 as padding that must be zero.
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

public final class GasFlareValveLayout {
    public static final int VARIANT = 73;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;
    private GasFlareValveLayout() {}

    public static EncodedPayload encode(int containerId) {
        // Ids 0 and below wrap to huge unsigned values, so only 1 to 100 pass.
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
            // Example: containerId 3 yields 73 | 2 << 8 = 585.
            UnsafeHolder.U.putShort(base, address, (short)(VARIANT | ((value0 & 127L) << 8)));
            out.writerIndex(at + BODY_BYTES);
            return payload;
        } catch (Throwable failure) {
            // A failed write frees the allocated payload before the error propagates.
            payload.release();
            throw failure;
        }
    }
    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long address, int at, int len) {
        // Exactly two bytes are accepted, matching the single short read below.
        if (len != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        final long word0 = UnsafeHolder.U.getShort(base, address) & 0xFFFFL;
        final long value0 = (word0 >>> 8) & 127L;
        // Seven bits allow values up to 127, but only 0 to 99 map to the valid ids 1 to 100.
        if (value0 > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        final int containerId = (int)(1L + value0);
        if (((word0 >>> 15) & 1L) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        if (ctx.player() instanceof ServerPlayer sp && !sp.isSpectator()) {
            // The packet carries no value, so its only effect is the toggleValve call, which is
            // skipped for spectators and for menus that are not on a gas flare.
            if (ControlAuthority.openMenu(sp, containerId) instanceof BlockEntityMenu<?> menu && menu.blockEntity() instanceof TileEntityMachineGasFlare be) {
                be.toggleValve();
                
            }
        }
    }

}
