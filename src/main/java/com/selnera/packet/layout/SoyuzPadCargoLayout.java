/*
 * Sets a Soyuz launch pad's cargo mode from a 2-byte body holding a container id and one flag, and
 * applies it on the server. encode packs both values. receiveFields checks the length and id
 * range. It then calls setCargoMode only for a non-spectator ServerPlayer whose menu for that id,
 * from ControlAuthority.openMenu, is a BlockEntityMenu over a TileEntityLaunchpadSoyuz. The layout
 * is an 8-bit variant 43, a 7-bit containerId - 1 and the cargo flag in bit 15.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityLaunchpadSoyuz;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class SoyuzPadCargoLayout {
    public static final int VARIANT = 43;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private SoyuzPadCargoLayout() { }

    /**
     * The unsigned compare on containerId - 1 rejects 0, negatives and ids over 100 in one test.
     */
    public static EncodedPayload encode(int containerId, boolean cargo) {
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
            long containerIdBits = containerId - 1L;
            long cargoBits = cargo ? 1L : 0L;
            // cargo takes bit 15, so all 16 bits carry data and there is no padding. For example,
            // id 1 with cargo true gives 43 | 1 << 15 = 32811.
            UnsafeHolder.U.putShort(base, address, (short) (VARIANT | containerIdBits << 8 | cargoBits << 15));
            buffer.writerIndex(index + BODY_BYTES);
            success = true;
            return payload;
        } finally {
            if (!success) payload.release();
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext ctx, Object base, long address, int index, int bytes) {
        if (bytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        // The mask limits the word to 16 bits, so bit 15 reads as the flag rather than as a sign.
        long containerIdToCargoWord = UnsafeHolder.U.getShort(base, address) & 0xFFFFL;
        // Valid containerId = [1, 100]
        long containerId = containerIdToCargoWord >>> 8 & 0x7FL;
        // The 7-bit field can hold up to 127, but only 0..99 map to valid ids.
        if (containerId > 99L) throw new DecoderException("Invalid containerId");
        containerId += 1L;
        // There is no padding check here. After the mask, bit 15 shifted down is 0 or 1, and 1
        // means cargo.
        boolean cargo = containerIdToCargoWord >>> 15 != 0L;
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        AbstractContainerMenu menu = ControlAuthority.openMenu(player, (int)containerId);
        if (!(menu instanceof BlockEntityMenu<?> baseMenu)) return;
        if (!(baseMenu.blockEntity() instanceof TileEntityLaunchpadSoyuz receiver)) return;
        receiver.setCargoMode(cargo);
    }
}
