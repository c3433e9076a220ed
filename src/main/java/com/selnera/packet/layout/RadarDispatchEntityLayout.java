/*
 * Sends a radar request to dispatch a chosen link slot toward an entity, in a fixed 7-byte body.
 * Byte 0 is the variant, then a 32-bit word holds containerId - 1, the link slot and the low 22
 * bits of the entity id. A final 16-bit word holds the entity id's top 10 bits. receiveFields
 * reverses the packing and calls the radar behind the sender's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineRadarNT;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadarDispatchEntityLayout {
    public static final int VARIANT = 134;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 7;
    public static final int MAX_BODY_BYTES = 7;
    public static final int BODY_BYTES = 7;

    private RadarDispatchEntityLayout() {
    }

    public static EncodedPayload encode(int containerId, int linkSlot, int entityId) {
        if ((Integer.toUnsignedLong(containerId - 1) > 99L)) throw new IllegalArgumentException("Invalid containerId");
        // linkSlot has 3 bits in the word, so only 0 to 7 fit.
        if ((Integer.toUnsignedLong(linkSlot) > 7L)) throw new IllegalArgumentException("Invalid linkSlot");
        final EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = encoded.buffer();
            int wi = buf.writerIndex();
            Object base; long addr;
            if (buf.hasArray()) { base = buf.array(); addr = UnsafeHolder.BA_BASE + buf.arrayOffset() + wi; }
            else { base = null; addr = buf.memoryAddress() + wi; }
            long variant; long v;
            variant = 134; v = Integer.toUnsignedLong(containerId - 1);
            UnsafeHolder.U.putByte(base, addr, (byte)variant); addr += 1;
            // Word layout: bits 0 to 6 containerId - 1, bits 7 to 9 linkSlot, bits 10 to 31 entity
            // id bits 0 to 21; the int cast drops anything shifted higher.
            v |= (long)linkSlot << 7;
            v |= (long)entityId << 10;
            UnsafeHolder.U.putInt(base, addr, (int)v); addr += 4;
            // Bits 22 to 31 of the entity id; sign extension of a negative id is masked away, so
            // negative ids still round-trip.
            UnsafeHolder.U.putShort(base, addr, (short)(((long)entityId >>> 22) & 1023)); addr += 2;
            buf.writerIndex(wi + BODY_BYTES);
            return encoded;
        } catch (Throwable t) {
            encoded.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long addr, int wi, int bodyLen) {
        // The body size is fixed, so any other length is rejected outright.
        if ((bodyLen != BODY_BYTES)) throw new DecoderException("Invalid packet length");
        long containerIdToEntityIdWord = UnsafeHolder.U.getInt(base, addr + 1) & 0xffffffffL;
        long entityIdWord = UnsafeHolder.U.getShort(base, addr + 5) & 0xffffL;
        long checkedValue = 0x7fL;
        long v = containerIdToEntityIdWord & checkedValue;
        if ((v > 99L)) throw new DecoderException("Invalid containerId");
        int containerId = (int)(v + 1);
        int linkSlot = (int)((containerIdToEntityIdWord >>> 7) & 7);
        // Example: entity id 5,000,000 is sent as low part 805,696 and high part 1, and 805,696 |
        // (1 << 22) restores 5,000,000.
        int referencedEntityId = (int)((containerIdToEntityIdWord >>> 10) | (entityIdWord << 22));
        // Only the low 10 bits of the trailing short carry the id; the top 6 must be zero.
        if ((entityIdWord >>> 10) != 0) throw new DecoderException("Nonzero packet padding");
        if (!(ctx.player() instanceof ServerPlayer sp) || sp.isSpectator()) return;
        // The container id must resolve to a block-entity menu over a radar; otherwise the packet
        // is dropped silently.
        if (!(ControlAuthority.openMenu(sp, containerId) instanceof BlockEntityMenu<?> menu) || !(menu.blockEntity() instanceof TileEntityMachineRadarNT radar)) return;
        radar.dispatchLinkEntity(sp, linkSlot, referencedEntityId);
    }
}
