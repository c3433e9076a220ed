/*
 * Carries a control-mode int for a Soyuz launcher in a 6-byte body that also names a container id,
 * and applies it on the server. encode packs an int word and a short word. receiveFields rebuilds
 * the id and mode and rejects a bad length, id or padding bit. It then calls setControlMode only
 * for a non-spectator ServerPlayer whose menu for that id is a BlockEntityMenu over a
 * TileEntitySoyuzLauncher. The layout is an 8-bit variant, a 7-bit containerId - 1, a 32-bit mode
 * and one zero padding bit.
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

public final class SoyuzLauncherModeLayout {
    public static final int VARIANT = 71;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = 6;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private SoyuzLauncherModeLayout() { }

    /**
     * The unsigned compare on containerId - 1 rejects 0, negatives and ids over 100 at once. mode
     * is passed through with any int value.
     */
    public static EncodedPayload encode(int containerId, int mode) {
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
            long modeBits = mode;
            // The int cast keeps mode bits 0..16 at bits 15..31. Bits 17..31 go into the short
            // below, masked to 15 bits so that a negative mode's sign extension cannot set padding
            // bit 15.
            UnsafeHolder.U.putInt(base, address, (int) (VARIANT | containerIdBits << 8 | modeBits << 15));
            UnsafeHolder.U.putShort(base, address + 4L, (short) (modeBits >>> 17 & 0x7FFF));
            buffer.writerIndex(index + BODY_BYTES);
            success = true;
            return payload;
        } finally {
            if (!success) payload.release();
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext ctx, Object base, long address, int index, int bytes) {
        if (bytes != BODY_BYTES) throw new DecoderException("Invalid packet length");
        // Both words are masked to unsigned, so the shifts see only body bits and not sign
        // extension.
        long containerIdToModeWord = UnsafeHolder.U.getInt(base, address) & 0xFFFFFFFFL;
        long modeWord = UnsafeHolder.U.getShort(base, address + 4L) & 0xFFFFL;
        // Valid containerId = [1, 100]
        long containerId = containerIdToModeWord >>> 8 & 0x7FL;
        if (containerId > 99L) throw new DecoderException("Invalid containerId");
        containerId += 1L;
        // Mode bits 0..16 come from the int word and bits 17..31 from the short. For example, -1
        // gives 0x1FFFF | 0x7FFF << 17 = 0xFFFFFFFF, which casts back to -1.
        int mode = (int) (containerIdToModeWord >>> 15 | modeWord << 17);
        if (modeWord >>> 15 != 0L) throw new DecoderException("Nonzero packet padding");
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        AbstractContainerMenu menu = ControlAuthority.openMenu(player, (int)containerId);
        if (!(menu instanceof BlockEntityMenu<?> baseMenu)) return;
        if (!(baseMenu.blockEntity() instanceof TileEntitySoyuzLauncher receiver)) return;
        receiver.setControlMode(mode);
    }
}
