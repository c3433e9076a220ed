/*
 * Sends a compressor's compression level in a fixed three-byte control payload: a variant byte
 * followed by a 16-bit word holding the menu's container id and the level. encode checks both
 * arguments before allocating and releases the payload if packing throws. receiveFields rejects
 * any malformed body by exception, then applies the level only for a non-spectating server player
 * whose open menu with that id is backed by a compressor.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineCompressorBase;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class CompressorSettingLayout {
    public static final int VARIANT = 53;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 3;
    public static final int BODY_BYTES = 3;

    private CompressorSettingLayout() {
    }

    public static EncodedPayload encode(int containerId, int compression) {
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        // containerId must be 1 to 100 and compression 0 to 4. The unsigned comparison also
        // rejects negatives, since they turn into values above four billion.
        if ((compression & 0xFFFFFFFFL) > 4L) throw new IllegalArgumentException("Invalid compression");

        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 3, 3, false, false, false);

        try {
            ByteBuf b = payload.buffer();
            final int baseOff = b.writerIndex();
            final Object storageBase = b.hasArray() ? b.array() : null;
            final long storageAddress = b.hasArray() ? UnsafeHolder.BA_BASE + (long) b.arrayOffset() + baseOff : b.memoryAddress() + baseOff;
            // containerId - 1 in 7 bits, compression in the 3 bits above it
            long word0 = ((long) containerId - 1L);
            // For containerId 3 and compression 2: 2 | (2 << 7) gives 0x0102, and bits 10 to 15
            // stay zero.
            word0 |= (long) compression << 7;
            UnsafeHolder.U.putByte(storageBase, storageAddress + 0L, (byte) 53);
            UnsafeHolder.U.putShort(storageBase, storageAddress + 1L, (short) word0);
            // The Unsafe puts do not move the writer index, so it is set past the three bytes
            // here.
            b.writerIndex(baseOff + BODY_BYTES);

            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf b, PayloadHandlerContext ctx, Object storageBase, long storageAddress, int baseOff, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");

        long word0 = UnsafeHolder.U.getShort(storageBase, storageAddress + 1L) & 0xFFFFL;
        boolean invalidContainerId = (word0 & 0x7FL) > (99L);
        int containerId = (int) ((word0 & 0x7FL) + 1L);
        // Three bits allow 0 to 7; values 5 to 7 have no encoder counterpart and are rejected.
        boolean invalidCompressionOnly = ((word0 >>> 7) & 7L) > 4L;
        int compression = (int) ((word0 >>> 7) & 7L);
        // Bits 10 to 15 are unused and must be zero.
        boolean padBad = (word0 >>> 10) != 0L;

        if (invalidContainerId) throw new DecoderException("Invalid containerId");
        if (invalidCompressionOnly) throw new DecoderException("Invalid compression");
        if (padBad) throw new DecoderException("Nonzero packet padding");

        // The errors above are thrown before these checks. A wrong player, or a menu not backed by
        // a compressor, just ends the call.
        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> m)
                || !(m.blockEntity() instanceof TileEntityMachineCompressorBase receiver)) return;
        receiver.setControlCompression(compression);
    }
}
