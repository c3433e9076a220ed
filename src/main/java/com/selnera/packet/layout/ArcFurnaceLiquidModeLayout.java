/*
 * Encodes a liquid-mode toggle for an open large arc furnace menu as a fixed 2-byte controls
 * payload, and on receipt toggles the mode on the furnace behind the sender's menu. The low byte
 * carries the variant and bits 8..14 carry containerId - 1, leaving bit 15 as padding. There is no
 * other field. Handling stops quietly unless the sender is a non-spectating server player whose
 * menu for the id is a block entity menu on a large arc furnace.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineArcFurnaceLarge;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class ArcFurnaceLiquidModeLayout {
    public static final int VARIANT = 47;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private ArcFurnaceLiquidModeLayout() {
    }

    public static EncodedPayload encode(int containerId) {
        // Only ids 1..100 are accepted; the unsigned view turns 0 and negative ids into values
        // above 99.
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object baseObj;
            long baseAddr;
            if (encodedBuffer.hasArray()) {
                baseObj = encodedBuffer.array();
                baseAddr = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                baseObj = null;
                baseAddr = encodedBuffer.memoryAddress() + bufferStart;
            }
            long containerIdBits = containerId - 1L;

            // For containerId 1 the stored id bits are 0, so the short is just 47; for containerId
            // 100 it is 47 | (99 << 8).
            UnsafeHolder.U.putShort(baseObj, baseAddr, (short)(VARIANT | (containerIdBits << 8)));
            encodedBuffer.writerIndex(bufferStart + BODY_BYTES);
            return payload;
        } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
        }
    }

    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object baseObj, long baseAddr, int bufferStart, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");

        // Masking removes the sign extension from getShort, so a set bit 15 shows up in the
        // padding test rather than as a negative word.
        long containerIdWord = UnsafeHolder.U.getShort(baseObj, baseAddr) & 0xFFFFL;
        long containerIdBits = (containerIdWord >>> 8) & 0x7FL;
        // Values 100..127 fit in 7 bits but encode never produces them, so they are rejected.
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int)(containerIdBits + 1L);
        if (containerIdWord >>> 15 != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }

        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu)) return;
        if (!(menu.blockEntity() instanceof TileEntityMachineArcFurnaceLarge receiver)) return;
        // The packet carries no value, so each accepted packet leads to exactly one
        // toggleLiquidMode call.
        receiver.toggleLiquidMode();
    }
}
