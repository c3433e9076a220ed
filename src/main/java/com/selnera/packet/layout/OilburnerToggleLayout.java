/*
 * Builds and parses the two-byte control packet that asks the server to toggle an oil-burner
 * heater behind an open menu. encode packs the variant and a zero-based container id into one
 * 16-bit word and returns an EncodedPayload that the caller then owns. receiveFields unpacks the
 * same word and checks the id range and padding. It then resolves the menu through
 * ControlAuthority and calls toggleFromControl on the matched heater.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityHeaterOilburner;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class OilburnerToggleLayout {
    public static final int VARIANT = 42;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private OilburnerToggleLayout() {
    }

    public static EncodedPayload encode(int containerId) {
        // Accepts container ids 1 to 100 only. Subtracting one and comparing unsigned turns 0 and
        // negatives into huge values, so they fail together with anything above 100.
        if (Integer.toUnsignedLong(containerId - 1) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            ByteBuf buffer = payload.buffer();
            int start = buffer.writerIndex();
            Object base;
            long address;
            // Heap buffers are addressed as the backing array plus an offset. Direct buffers use a
            // raw memory address with a null base, which is how Unsafe tells the two apart.
            if (buffer.hasArray()) {
                base = buffer.array();
                address = UnsafeHolder.BA_BASE + buffer.arrayOffset() + start;
            } else {
                base = null;
                address = buffer.memoryAddress() + start;
            }
            // variant in the low byte, zero-based container id above it
            long word0 = ((long) (containerId - 1)) << 8 | ((long) VARIANT);
            UnsafeHolder.U.putShort(base, address, (short) word0);
            // Unsafe writes bypass the ByteBuf, so the writer index is advanced by hand; without
            // this the body would read as empty.
            buffer.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf innerBuf, PayloadHandlerContext context, Object base, long address, int start, int length) {
        if (length != 2) throw new DecoderException("Invalid packet length");
        long word0 = UnsafeHolder.U.getShort(base, address) & 65535L;
        // For container id 5 the word is 4 << 8 | 42 = 1066; shifting right 8 and masking 7 bits
        // yields 4, hence id 5.
        long containerIdRaw = ((word0 >>> 8) & 127L);
        if (containerIdRaw > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdRaw + 1L);
        if ((word0 >>> 15) != 0) throw new DecoderException("Nonzero packet padding");
        // Spectators and non-server players are ignored silently, as are ids that do not resolve
        // to a menu over an oil-burner heater.
        if (context.player() instanceof ServerPlayer sp && !sp.isSpectator()) {
            if (ControlAuthority.openMenu(sp, containerId) instanceof BlockEntityMenu<?> menu && menu.blockEntity() instanceof TileEntityHeaterOilburner receiver) {
                receiver.toggleFromControl();
            }
        }
    }
}
