/*
 * Sends the chosen ControlCurve of a reactor control panel to the server as a 3-byte body. The
 * body is the variant byte, then a 16-bit field holding the container id minus one in bits 0 to 6,
 * the curve ordinal in bits 7 and 8, and zero padding above. encode builds the field and writes it
 * through Unsafe. receiveFields validates each part and passes the curve to the
 * TileEntityReactorControl behind the player's open menu. The static check ties the 2-bit ordinal
 * field to a curve table of exactly three entries.
 */
package com.selnera.packet.layout;

import com.selnera.blockentity.machine.ControlCurve;
import com.selnera.tileentity.machine.TileEntityReactorControl;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class ReactorControlFunctionLayout {
    public static final int VARIANT = 0;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 3;
    public static final int BODY_BYTES = 3;

    private static final ControlCurve[] functionValues = ControlCurve.VALUES;

    static {
        // A ControlCurve table of any other size makes class initialisation fail, because ordinals
        // on the wire index this table directly.
        if (functionValues.length != 3) {
            throw new ExceptionInInitializerError("Enum table size changed: function");
        }
    }

    private ReactorControlFunctionLayout() {
    }

    public static EncodedPayload encode(int containerId, ControlCurve function) {
        // Unsigned compare after subtracting one accepts ids 1 to 100 only; 0 wraps to 4294967295.
        if (((long) containerId - 1L & 0xffff_ffffL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }

        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            long address;
            Object base;
            if (buf.hasArray()) {
                base = buf.array();
                address = (long) buf.arrayOffset() + (long) writerIndex + UnsafeHolder.BA_BASE;
            } else {
                address = buf.memoryAddress() + (long) writerIndex;
                base = null;
            }

            long containerIdBits = (long) containerId - 1L;
            // A null function throws from ordinal() inside the try, so the payload is released
            // before the exception leaves.
            long functionBits = function.ordinal();
            // Variant byte, then 7 container id bits followed by 2 ordinal bits.
            UnsafeHolder.U.putByte(base, address, (byte) VARIANT);
            // Example: containerId 5 and ordinal 2 give 4 | 2 << 7 = 260.
            UnsafeHolder.U.putShort(base, address + 1L,
                    (short) (containerIdBits | functionBits << (VARIANT_BITS - 1)));

            buf.writerIndex(writerIndex + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(
            ByteBuf buf, PayloadHandlerContext ctx, Object base,
            long address, int readerIndex, int length) {
        if (length != BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }

        // The leading variant byte is not read here; only the 16-bit field after it is decoded,
        // masked to unsigned.
        long header = UnsafeHolder.U.getShort(base, address + 1L) & 0xffffL;
        long containerIdBits = header & 127L;
        if (containerIdBits > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (containerIdBits + 1L);

        long functionBits = (header >>> (VARIANT_BITS - 1)) & 3L;
        // Two bits allow ordinal 3, which has no table entry and is rejected.
        if (functionBits >= functionValues.length) {
            throw new DecoderException("Invalid function ordinal");
        }
        ControlCurve function = functionValues[(int) functionBits];

        // Bits 9 to 15 are unused and must be zero.
        long padding = header >>> (VARIANT_BITS + 1);
        if (padding != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }

        if (ctx.player() instanceof ServerPlayer player
                && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu
                && menu.blockEntity() instanceof TileEntityReactorControl receiver) {
            receiver.setCurve(function);
        }
    }
}
