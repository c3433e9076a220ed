/*
 * Packs a menu container id and a 32-bit index into a fixed six-byte body, then unpacks and checks
 * it on receipt before calling removeName on the turret behind the sender's open menu. From the
 * low bit, the body holds 8 variant bits, 7 bits of container id minus one, 32 index bits and one
 * zero padding bit. encode and receiveFields must keep this bit layout in step, and both access
 * the buffer memory directly through Unsafe.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.turret.TileEntityTurretBaseNT;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/** Client-to-server control layout for removing a turret name, variant 126. */
public final class TurretNameRemoveLayout {
    public static final int VARIANT = 126;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = 6;
    public static final int BODY_BYTES = 6;

    private TurretNameRemoveLayout() {}

    public static EncodedPayload encode(int containerId, int index) {
        // Read as unsigned, containerId - 1 passes only for ids 1 to 100, so it fits the 7-bit
        // field; id 0 wraps to 0xffffffff and is rejected.
        if ((((containerId) - 1) & 0xffff_ffffL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            var buf = payload.buffer();
            int start = buf.writerIndex();
            Object base;
            long address;
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
            } else {
                base = null;
                address = buf.memoryAddress() + start;
            }
            // For containerId 5 and index 3 this gives 4 << 8 | 3 << 15 | 126 = 99454. Only the
            // low 32 bits are stored, and they carry the low 17 index bits; tailWord holds the
            // upper 15.
            long headWord = ((((long) containerId) - 1L) << 8) | ((long) index << 15) | VARIANT;
            long tailWord = ((long) index >>> 17) & 0x7fffL;
            UnsafeHolder.U.putInt(base, address, (int) headWord);
            UnsafeHolder.U.putShort(base, address + 4L, (short) tailWord);
            buf.writerIndex(start + BODY_BYTES);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf payload, PayloadHandlerContext ctx, Object base, long address, int start, int size) {
        if (size != BODY_BYTES) throw new DecoderException("Invalid packet length");
        // The mask stops the int's sign extension from reaching the index bits.
        long headWord = (((long) UnsafeHolder.U.getInt(base, address)) & 0xffff_ffffL);
        long tailWord = (((long) UnsafeHolder.U.getShort(base, address + 4L)) & 0xffffL);
        long containerIdBits = (headWord >>> 8) & 0x7fL;
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // Joins the 17 low index bits with the 15 high bits from the short; the int cast turns bit
        // 31 back into the sign.
        int index = (int) ((headWord >>> 15) | (tailWord << 17));
        long padding = tailWord >>> 15;
        if (padding != 0L) throw new DecoderException("Nonzero packet padding");
        // The request is ignored unless the sender is a server player who is not spectating and
        // whose open menu with this id, as ControlAuthority resolves it, is a block entity menu
        // over a turret.
        if ((ctx.player() instanceof ServerPlayer player)
                && !player.isSpectator()
                && (ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> container)
                && (container.blockEntity() instanceof TileEntityTurretBaseNT turret)) {
            turret.removeName(index);
        }
    }
}
