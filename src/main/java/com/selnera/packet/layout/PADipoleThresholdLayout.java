/*
 * Builds and parses the six-byte control packet that sets a dipole's threshold through its open
 * menu. A 32-bit int carries the variant, a 7-bit zero-based container id and the low 17 bits of
 * the threshold. The following short carries the high 15 bits and one zero padding bit.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.albion.TileEntityPADipole;
import com.selnera.inventory.container.ContainerPADipole;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class PADipoleThresholdLayout {
    public static final int VARIANT = 32;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = 6;
    public static final int BODY_BYTES = 6;

    private PADipoleThresholdLayout() {
    }

    public static EncodedPayload encode(int containerId, int threshold) {
        // Only ids 1 to 100 pass; 0 and negatives wrap to large unsigned values.
        if (Integer.toUnsignedLong(containerId - 1) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            ByteBuf buffer = payload.buffer();
            int start = buffer.writerIndex();
            Object base;
            long address;
            if (buffer.hasArray()) {
                base = buffer.array();
                address = UnsafeHolder.BA_BASE + buffer.arrayOffset() + start;
            } else {
                base = null;
                address = buffer.memoryAddress() + start;
            }
            // threshold straddles the int and the trailing short
            long word0 = ((long) VARIANT) | ((long) (containerId - 1)) << 8 | ((long) threshold) << 15;
            UnsafeHolder.U.putInt(base, address, (int) word0);
            // Example: 200000 puts 68928 (200000 - 131072) in the int's top 17 bits and 200000 >>>
            // 17 = 1 here. The mask also keeps a negative value's sign-extended bits out of bit
            // 15.
            UnsafeHolder.U.putShort(base, address + 4L, (short) ((((long) threshold) >>> 17) & 32767L));
            buffer.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf innerBuf, PayloadHandlerContext context, Object base, long address, int start, int length) {
        if (length != 6) throw new DecoderException("Invalid packet length");
        long word0 = UnsafeHolder.U.getInt(base, address) & 4294967295L;
        long word4 = UnsafeHolder.U.getShort(base, address + 4L) & 65535L;
        long containerIdRaw = ((word0 >>> 8) & 127L);
        if (containerIdRaw > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdRaw + 1L);
        // The int cast restores negatives. For example, -1 arrives with all 17 low bits set and
        // 32767 in the short.
        int threshold = (int) ((word0 >>> 15) | (word4 << 17));
        // Bit 15 of the short is the only padding bit.
        if ((word4 >>> 15) != 0) throw new DecoderException("Nonzero packet padding");
        if (context.player() instanceof ServerPlayer sp && !sp.isSpectator()) {
            // Only a dipole behind the sender's open ContainerPADipole with this id is changed;
            // spectators are ignored.
            if (ControlAuthority.openMenu(sp, containerId) instanceof ContainerPADipole menu && menu.getMachine() instanceof TileEntityPADipole receiver) {
                receiver.setThreshold(threshold);
            }
        }
    }
}
