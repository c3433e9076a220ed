/*
 * Builds and handles a two-byte control payload that toggles a core emitter. One 16-bit word holds
 * the variant, the menu's container id minus one, and a top bit that must stay clear. encode
 * rejects ids outside 1 to 100 and releases the payload if packing throws. receiveFields throws on
 * a bad length, id or padding, and otherwise toggles the emitter only when a non-spectating server
 * player has that menu open on a core emitter.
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

public final class CoreEmitterToggleLayout {
    public static final int VARIANT = 26;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private CoreEmitterToggleLayout() {
    }

    public static EncodedPayload encode(int containerId) {
        // Under the unsigned comparison, containerId 0 wraps to -1, i.e. 4294967295, and fails
        // along with anything above 100.
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");

        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 2, 2, false, false, false);

        try {
            ByteBuf b = payload.buffer();
            final int baseOff = b.writerIndex();
            final Object storageBase = b.hasArray() ? b.array() : null;
            final long storageAddress = b.hasArray() ? UnsafeHolder.BA_BASE + (long) b.arrayOffset() + baseOff : b.memoryAddress() + baseOff;
            // variant byte, then containerId - 1 in 7 bits
            long word0 = ((long) containerId - 1L) << 8;
            // For containerId 1 this is 0 | 26, so the word is 0x001A.
            word0 |= 26L;
            UnsafeHolder.U.putShort(storageBase, storageAddress + 0L, (short) word0);
            // Unsafe puts don't advance the index, so it is set past both bytes explicitly.
            b.writerIndex(baseOff + BODY_BYTES);

            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf b, PayloadHandlerContext ctx, Object storageBase, long storageAddress, int baseOff, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");

        long word0 = UnsafeHolder.U.getShort(storageBase, storageAddress + 0L) & 0xFFFFL;
        // Seven bits carry 0 to 127; only 0 to 99 map to container ids 1 to 100.
        boolean invalidContainerId = ((word0 >>> 8) & 127L) > (99L);
        int containerId = (int) (((word0 >>> 8) & 127L) + 1L);
        boolean padBad = (word0 >>> 15) != 0L;

        if (invalidContainerId) throw new DecoderException("Invalid containerId");
        if (padBad) throw new DecoderException("Nonzero packet padding");

        // Spectators and non-server players are ignored without error, as is any menu not backed
        // by a core emitter.
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> m)
                || !(m.blockEntity() instanceof TileEntityCoreEmitter receiver)) return;
        receiver.toggle();
    }
}
