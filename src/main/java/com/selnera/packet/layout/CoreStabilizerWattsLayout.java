/*
 * Sets a core stabilizer's watts via a fixed six-byte control payload. A 32-bit word holds the
 * variant, the container id minus one and watts bits 0 to 16, and a 16-bit word holds watts bits
 * 17 to 31. encode range-checks only containerId. receiveFields checks length, id and padding by
 * exception, then hands watts to a core stabilizer behind the non-spectating server player's open
 * menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.dfc.TileEntityCoreStabilizer;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class CoreStabilizerWattsLayout {
    public static final int VARIANT = 27;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = 6;
    public static final int BODY_BYTES = 6;

    private CoreStabilizerWattsLayout() {
    }

    public static EncodedPayload encode(int containerId, int watts) {
        // The unsigned comparison limits containerId to 1 to 100; watts is not range-checked.
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");

        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 6, 6, false, false, false);

        try {
            ByteBuf b = payload.buffer();
            final int baseOff = b.writerIndex();
            final Object storageBase = b.hasArray() ? b.array() : null;
            final long storageAddress = b.hasArray() ? UnsafeHolder.BA_BASE + (long) b.arrayOffset() + baseOff : b.memoryAddress() + baseOff;
            // variant byte, containerId - 1 in 7 bits, low 17 bits of watts; the upper 15 go into the trailing short
            long word0 = ((long) containerId - 1L) << 8;
            // For containerId 2 and watts 100: (1 << 8) | (100 << 15) | 27 = 0x0032011B, and the
            // short below is 0.
            word0 |= (long) watts << 15;
            word0 |= 27L;
            UnsafeHolder.U.putInt(storageBase, storageAddress + 0L, (int) word0);
            // This word holds watts bits 17 to 31; the mask clears the sign extension a negative
            // watts leaves after the unsigned shift.
            long word4 = (((long) watts) >>> 17) & 0x7FFFL;
            UnsafeHolder.U.putShort(storageBase, storageAddress + 4L, (short) word4);
            // The writer index is advanced by hand because the Unsafe puts bypass it.
            b.writerIndex(baseOff + BODY_BYTES);

            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf b, PayloadHandlerContext ctx, Object storageBase, long storageAddress, int baseOff, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");

        long word0 = UnsafeHolder.U.getInt(storageBase, storageAddress + 0L) & 0xFFFFFFFFL;
        long word4 = UnsafeHolder.U.getShort(storageBase, storageAddress + 4L) & 0xFFFFL;

        boolean invalidContainerId = ((word0 >>> 8) & 127L) > (99L);
        int containerId = (int) (((word0 >>> 8) & 127L) + 1L);
        // Shifting the short up 17 places and casting to int joins both halves. For watts -1, the
        // int contributes 0x1FFFF and the short 0x7FFF, and the result is -1 again.
        int watts = (int) ((word0 >>> 15) | (word4 << 17));
        // Bit 15 of the short is padding and must be clear.
        boolean padBad = (word4 >>> 15) != 0L;

        if (invalidContainerId) throw new DecoderException("Invalid containerId");
        if (padBad) throw new DecoderException("Nonzero packet padding");

        // Invalid bodies have already thrown by this point. A spectator, a non-server player or a
        // menu without a stabilizer just returns.
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> m)
                || !(m.blockEntity() instanceof TileEntityCoreStabilizer receiver)) return;
        receiver.setWatts(watts);
    }
}
