/*
 * Sets a core emitter's watts through a fixed six-byte control payload. A 32-bit word holds the
 * variant, the container id minus one and the low 17 bits of watts, and a 16-bit word holds the
 * remaining 15 bits. encode checks only the container id, so any int wattage, negative included,
 * is sent and round-trips intact. receiveFields validates length, id and padding by exception,
 * then applies the value to a core emitter behind the non-spectating server player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.dfc.TileEntityCoreEmitter;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class CoreEmitterWattsLayout {
    public static final int VARIANT = 25;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = 6;
    public static final int BODY_BYTES = 6;

    private CoreEmitterWattsLayout() {
    }

    public static EncodedPayload encode(int containerId, int watts) {
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");

        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 6, 6, false, false, false);

        try {
            ByteBuf b = payload.buffer();
            final int baseOff = b.writerIndex();
            final Object storageBase = b.hasArray() ? b.array() : null;
            final long storageAddress = b.hasArray() ? UnsafeHolder.BA_BASE + (long) b.arrayOffset() + baseOff : b.memoryAddress() + baseOff;
            // variant byte, containerId - 1 in 7 bits, low 17 bits of watts; the upper 15 go into the trailing short
            long word0 = ((long) containerId - 1L) << 8;
            // Bits of watts above bit 16 shift beyond bit 31 and are cut off by the int cast; the
            // short below carries them.
            word0 |= (long) watts << 15;
            word0 |= 25L;
            UnsafeHolder.U.putInt(storageBase, storageAddress + 0L, (int) word0);
            // For watts 200000 (0x30D40), the int keeps 0x10D40 in bits 15 to 31 and this word is
            // 200000 >>> 17 = 1. The 0x7FFF mask discards the sign-extended high bits a negative
            // value would bring.
            long word4 = (((long) watts) >>> 17) & 0x7FFFL;
            UnsafeHolder.U.putShort(storageBase, storageAddress + 4L, (short) word4);
            // Raw puts leave the writer index in place, so it is moved past all six bytes here.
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
        // The low 17 bits come from the int and the other 15 are shifted up to bit 17. The int
        // cast restores the sign, e.g. 0x10D40 | (1 << 17) = 200000.
        int watts = (int) ((word0 >>> 15) | (word4 << 17));
        // Only bit 15 of the trailing short is unused, and encode's mask always leaves it zero.
        boolean padBad = (word4 >>> 15) != 0L;

        if (invalidContainerId) throw new DecoderException("Invalid containerId");
        if (padBad) throw new DecoderException("Nonzero packet padding");

        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> m)
                || !(m.blockEntity() instanceof TileEntityCoreEmitter receiver)) return;
        receiver.setWatts(watts);
    }
}
