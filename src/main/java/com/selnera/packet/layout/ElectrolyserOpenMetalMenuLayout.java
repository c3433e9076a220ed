/*
 * Packs a container id from 1 to 100 into a 2-byte body behind the 8-bit tag 136. On the server it
 * opens the metal menu of the electrolyser attached to that container for the sending player. The
 * id travels as containerId - 1 in bits 8..14, and bit 15 stays zero. Decoding validates length,
 * range and padding before handing off to ControlAuthority.openMenu and the menu's electrolyser.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineElectrolyser;
import com.selnera.inventory.container.ContainerMachineElectrolyser;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

/**
 * <ul>
 *   <li>containerId: {@code int} in 7 bits, stored as containerId - 1 (1..100)</li>
 * </ul>
 */
public final class ElectrolyserOpenMetalMenuLayout {
    public static final int VARIANT = 136;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;
    private ElectrolyserOpenMetalMenuLayout() {}

    public static EncodedPayload encode(int containerId) {
        // Precedence applies the subtraction first, then the unsigned mask, so ids below 1 wrap to
        // huge values and fail the same > 99 test as ids above 100.
        if ((containerId - 1 & 0xffff_ffffL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            ByteBuf out = encoded.buffer();
            int start = out.writerIndex();
            Object base; long body;
            if (out.hasArray()) { base = out.array(); body = UnsafeHolder.BA_BASE + (long) out.arrayOffset() + start; }
            else { base = null; body = out.memoryAddress() + start; }
            long f0 = (containerId - 1L);
            // Example: id 1 stores 0, so the short is just the tag 136. Id 100 stores 99, giving
            // 99 << 8 | 136 = 25480.
            UnsafeHolder.U.putShort(base, body, (short) (VARIANT | (f0 << VARIANT_BITS)));
            out.writerIndex(start + BODY_BYTES);
            return encoded;
        } catch (Throwable failure) { encoded.release(); throw failure; }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long body, int start, int length) {
        if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
        // The 0xFFFF mask keeps a sign-extended short from leaking ones into the high bits.
        long l0 = UnsafeHolder.U.getShort(base, body) & 0xFFFFL;
        long i0 = (l0 >>> VARIANT_BITS) & 0x7FL;
        // Values 100..127 fit in 7 bits but are outside the allowed range.
        if (i0 > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (i0 + 1L);
        // Anything above bit 14 is padding and must be zero.
        if (l0 >>> (VARIANT_BITS + 7) != 0L) throw new DecoderException("Nonzero packet padding");
        if (!(ctx.player() instanceof ServerPlayer player)) return;
        var menu = ControlAuthority.openMenu(player, containerId);
        // Returns silently unless the menu resolved for this id is an electrolyser container
        // backed by an electrolyser tile entity.
        if (!(menu instanceof ContainerMachineElectrolyser blockEntityMenu)) return;
        if (!(blockEntityMenu.getElectrolyser() instanceof TileEntityMachineElectrolyser receiver)) return;
        receiver.openMetalMenu(player);
    }
}
