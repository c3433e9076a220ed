/*
 * Builds and reads the two-byte control message that asks a Soyuz launch pad, reached through the
 * player's open container menu, to launch. encode packs the container id above the 8-bit variant
 * tag into one short and writes it straight into the payload buffer with Unsafe. receiveFields
 * reads the same short back and checks the id range and the top bit before it resolves the menu
 * and calls launchFromControl.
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

public final class SoyuzPadLaunchLayout {

    public static final int VARIANT = 44;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = MIN_BODY_BYTES;
    public static final int BODY_BYTES = MIN_BODY_BYTES;

    private SoyuzPadLaunchLayout() {}

    public static EncodedPayload encode(int containerId) {
        // Only ids 1 to 100 pass: subtracting 1 and reading the result as unsigned turns 0 into
        // 4294967295 and 101 into 100, and both are above 99.
        if (((containerId - 1L) & 0xffff_ffffL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf out = payload.buffer();
            int index = out.writerIndex();
            Object base; long address;
            // A heap buffer is addressed as its backing array plus an offset, and a direct buffer
            // as a null base plus its absolute memory address; receiveFields is handed the same
            // kind of pair.
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + index;
            } else {
                base = null;
                address = out.memoryAddress() + index;
            }
            long cursor = address; long packed;
            // Example: containerId 5 gives (4 << 8) | 44 = 1068, so the id sits in bits 8 to 14
            // and bit 15 stays clear.
            packed = ((long) containerId - 1L);
            packed = packed << 8;
            packed = packed | VARIANT;
            UnsafeHolder.U.putShort(base, cursor, (short) packed);
            cursor += MIN_BODY_BYTES;
            // The body was written around Netty's indices, so the writer index has to be advanced
            // by hand for the bytes to count as written.
            out.writerIndex(index + BODY_BYTES);
            return payload;
        } catch (Throwable fault) {
            payload.release();
            throw fault;
        }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long cursor, int index, int bodyLength) {
        if (bodyLength != BODY_BYTES) throw new DecoderException("Invalid packet length");
        long packed; int containerId; packed = UnsafeHolder.U.getShort(base, cursor) & 0xffffL;
        // Takes the 7 id bits above the low variant byte: 1068 from the encode example yields 4,
        // which becomes 5 after adding 1.
        long containerIdRaw = (packed >>> 8) & 0x7fL;
        if (containerIdRaw > 99L) throw new DecoderException("Invalid containerId");
        containerId = (int) (containerIdRaw + 1L);
        // encode never sets bit 15, so a body with bit 15 set is rejected.
        if ((packed >>> 15) != 0) throw new DecoderException("Nonzero packet padding");
        cursor += MIN_BODY_BYTES;

        // The launch happens only for a non-spectator ServerPlayer whose menu for this id is
        // backed by a Soyuz launch pad; in every other case the message is dropped without effect.
        if (ctx.player() instanceof ServerPlayer player && !player.isSpectator() && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu && menu.blockEntity() instanceof TileEntityLaunchpadSoyuz receiver) receiver.launchFromControl();
    }
}
