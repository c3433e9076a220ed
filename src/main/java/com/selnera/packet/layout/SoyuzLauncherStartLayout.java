/*
 * Asks the server to start a Soyuz launcher's countdown through a 2-byte body naming a container
 * id. encode packs the id. receiveFields checks the length, id range and padding bit. It then
 * calls startCountdownFromControl only when the sender is a non-spectator ServerPlayer and
 * ControlAuthority.openMenu yields a BlockEntityMenu over a TileEntitySoyuzLauncher for that id.
 * The layout is an 8-bit variant 72, a 7-bit containerId - 1 and one zero padding bit.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.soyuz.TileEntitySoyuzLauncher;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class SoyuzLauncherStartLayout {
    public static final int VARIANT = 72;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private SoyuzLauncherStartLayout() { }

    /**
     * Subtracting 1 before an unsigned compare turns 0 and negative ids into huge values, so one
     * test also catches ids over 100.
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
            // Subtracting 1 maps ids 1..100 onto 0..99, which fits bits 8..14. Id 1 therefore
            // encodes as just 72 (0x48).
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
        // The 0xFFFF mask undoes the short's sign extension.
        long containerIdWord = UnsafeHolder.U.getShort(base, address) & 0xFFFFL;
        // Valid containerId = [1, 100]
        long containerId = containerIdWord >>> 8 & 0x7FL;
        // Values 100..127 fit the 7-bit field but match no valid id.
        if (containerId > 99L) throw new DecoderException("Invalid containerId");
        containerId += 1L;
        if (containerIdWord >>> 15 != 0L) throw new DecoderException("Nonzero packet padding");
        // Malformed bytes throw, while a sender, menu or block entity that does not match is
        // ignored without error.
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        AbstractContainerMenu menu = ControlAuthority.openMenu(player, (int)containerId);
        if (!(menu instanceof BlockEntityMenu<?> baseMenu)) return;
        if (!(baseMenu.blockEntity() instanceof TileEntitySoyuzLauncher receiver)) return;
        receiver.startCountdownFromControl();
    }
}
