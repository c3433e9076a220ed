/*
 * Sends a toggle of a soldering station's collision prevention as a 2-byte body naming a container
 * id, and applies it on the server. encode checks and packs the id. receiveFields rejects a bad
 * length, an out-of-range id or a set padding bit. It then acts only for a non-spectator
 * ServerPlayer whose menu for that id, from ControlAuthority.openMenu, is a BlockEntityMenu over a
 * TileEntityMachineSolderingStation. The layout is an 8-bit variant, a 7-bit containerId - 1 and
 * one zero padding bit.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineSolderingStation;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class SolderingStationToggleLayout {
    public static final int VARIANT = 63;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private SolderingStationToggleLayout() { }

    /**
     * The unsigned compare on containerId - 1 rejects 0 and negatives, which wrap to huge values,
     * as well as ids over 100, in one test.
     */
    public static EncodedPayload encode(int containerId) {
        // Valid containerId = [1, 100]
        if (Integer.toUnsignedLong(containerId - 1) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyControls.TYPE,
                MIN_BODY_BYTES,
                MAX_BODY_BYTES,
                false,
                false,
                false
        );
        boolean success = false;
        try {
            ByteBuf buffer = payload.buffer();
            int index = buffer.writerIndex();
            Object base;
            long address;
            if (buffer.hasArray()) {
                base = buffer.array();
                address = UnsafeHolder.BA_BASE + (long) buffer.arrayOffset() + index;
            } else {
                base = null;
                address = buffer.memoryAddress() + index;
            }
            // Storing containerId - 1 fits 1..100 into bits 8..14. For example, id 100 gives 99 <<
            // 8 | 63 = 25407, with bit 15 left zero.
            long containerIdBits = containerId - 1L;
            UnsafeHolder.U.putShort(base, address, (short) (VARIANT | containerIdBits << 8));
            buffer.writerIndex(index + BODY_BYTES);
            success = true;
            return payload;
        } finally {
            if (!success) payload.release();
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext ctx, Object base, long address, int index, int bytes) {
        if (bytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        // Masking to 16 bits drops the short's sign extension, so the shifts below see only body
        // bits.
        long containerIdWord = UnsafeHolder.U.getShort(base, address) & 0xFFFFL;
        // Valid containerId = [1, 100]
        long containerId = containerIdWord >>> 8 & 0x7FL;
        // The 7-bit field can also hold 100..127, which no valid id encodes.
        if (containerId > 99L) throw new DecoderException("Invalid containerId");
        containerId += 1L;
        if (containerIdWord >>> 15 != 0L) throw new DecoderException("Nonzero packet padding");
        // Malformed bytes throw, but a sender, menu or block entity that does not match is ignored
        // silently.
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        AbstractContainerMenu menu = ControlAuthority.openMenu(player, (int)containerId);
        if (!(menu instanceof BlockEntityMenu<?> baseMenu)) return;
        if (!(baseMenu.blockEntity() instanceof TileEntityMachineSolderingStation receiver)) return;
        receiver.toggleCollisionPrevention();
    }
}
