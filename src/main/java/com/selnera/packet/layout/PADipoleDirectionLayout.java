/*
 * Builds and parses the three-byte control packet that sets the direction of a TileEntityPADipole
 * behind an open menu. The variant takes a whole byte, followed by a 16-bit word holding a
 * zero-based container id and the enum ordinal. receiveFields validates each field, then resolves
 * the menu through ControlAuthority and calls cycleDirection on its dipole.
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

public final class PADipoleDirectionLayout {
    public static final int VARIANT = 31;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 3;
    public static final int BODY_BYTES = 3;
    /**
     * Cached values() table used to turn a wire ordinal back into a constant.
     */
    private static final TileEntityPADipole.DirectionControl[] directionValues = TileEntityPADipole.DirectionControl.values();

    static {
        // The wire field holds 2 bits and the decoder checks against this table's length. Class
        // loading therefore fails if the enum gains or loses constants, rather than ordinals
        // silently changing meaning.
        if (directionValues.length != 3) throw new ExceptionInInitializerError("Enum table size changed: direction");
    }

    private PADipoleDirectionLayout() {
    }

    public static EncodedPayload encode(int containerId, TileEntityPADipole.DirectionControl direction) {
        // Ids 0 and below wrap to large unsigned values, so only 1 to 100 pass.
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
            // 7-bit zero-based container id, then 2-bit direction ordinal
            long word0 = ((long) (containerId - 1)) | ((long) direction.ordinal()) << 7;
            // The variant is written as its own byte here, so the packed word begins at offset 1.
            UnsafeHolder.U.putByte(base, address, (byte) VARIANT);
            UnsafeHolder.U.putShort(base, address + 1L, (short) word0);
            buffer.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf innerBuf, PayloadHandlerContext context, Object base, long address, int start, int length) {
        if (length != 3) throw new DecoderException("Invalid packet length");
        // Reads from offset 1, skipping the variant byte, which this method does not check.
        long word0 = UnsafeHolder.U.getShort(base, address + 1L) & 65535L;
        long containerIdRaw = (word0 & 127L);
        if (containerIdRaw > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdRaw + 1L);
        long directionOrdinalRaw = ((word0 >>> 7) & 3L);
        // Ordinal 3 fits in the 2-bit field but has no constant, so it is rejected.
        if (directionOrdinalRaw >= directionValues.length) throw new DecoderException("Invalid direction ordinal");
        TileEntityPADipole.DirectionControl direction = directionValues[(int) directionOrdinalRaw];
        // Bits 9 to 15 are padding and must be zero.
        if ((word0 >>> 9) != 0) throw new DecoderException("Nonzero packet padding");
        if (context.player() instanceof ServerPlayer sp && !sp.isSpectator()) {
            // Requests from spectators, or for a menu that is not a ContainerPADipole over a
            // dipole, do nothing.
            if (ControlAuthority.openMenu(sp, containerId) instanceof ContainerPADipole menu && menu.getMachine() instanceof TileEntityPADipole receiver) {
                receiver.cycleDirection(direction);
            }
        }
    }
}
