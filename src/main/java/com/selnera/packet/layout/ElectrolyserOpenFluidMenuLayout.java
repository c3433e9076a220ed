/*
 * Carries one container id from 1 to 100 in a 2-byte body. On the server it opens the fluid menu
 * of the electrolyser behind that container for the sending player. encode stores containerId - 1
 * in 7 bits above the 8-bit tag 137 and leaves bit 15 zero. receiveFields reverses this, checks
 * range and padding, and then passes through ControlAuthority.openMenu and two type checks before
 * acting.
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
public final class ElectrolyserOpenFluidMenuLayout {
    public static final int VARIANT = 137;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;
    private ElectrolyserOpenFluidMenuLayout() {}

    public static EncodedPayload encode(int containerId) {
        // Treating containerId - 1 as unsigned lets one test reject both ends. Id 0 becomes
        // 0xFFFFFFFF and id 101 becomes 100, and both exceed 99.
        if ((containerId - 1 & 0xffff_ffffL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, BODY_BYTES, false, false, false);
        try {
            ByteBuf out = encoded.buffer();
            int start = out.writerIndex();
            Object base; long body;
            if (out.hasArray()) { base = out.array(); body = UnsafeHolder.BA_BASE + (long) out.arrayOffset() + start; }
            else { base = null; body = out.memoryAddress() + start; }
            long f0 = (containerId - 1L);
            // Example: id 5 stores 4, giving 137 | 4 << 8 = 1161. The largest value, 99 << 8 |
            // 137, is under 32768, so the short cast never goes negative.
            UnsafeHolder.U.putShort(base, body, (short) (VARIANT | (f0 << VARIANT_BITS)));
            out.writerIndex(start + BODY_BYTES);
            return encoded;
        } catch (Throwable failure) { encoded.release(); throw failure; }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long body, int start, int length) {
        if (length != BODY_BYTES) throw new DecoderException("Invalid packet length");
        // The mask undoes getShort's sign extension before the shifts.
        long l0 = UnsafeHolder.U.getShort(base, body) & 0xFFFFL;
        long i0 = (l0 >>> VARIANT_BITS) & 0x7FL;
        // 7 bits can hold 100..127, which encode never produces, so those values are rejected.
        if (i0 > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (i0 + 1L);
        // Bit 15 is padding and must be zero.
        if (l0 >>> (VARIANT_BITS + 7) != 0L) throw new DecoderException("Nonzero packet padding");
        // Only a ServerPlayer sender is acted on, and any other is ignored.
        if (!(ctx.player() instanceof ServerPlayer player)) return;
        var menu = ControlAuthority.openMenu(player, containerId);
        // Any failed type check returns quietly, so a mismatched or stale menu causes no action.
        if (!(menu instanceof ContainerMachineElectrolyser blockEntityMenu)) return;
        if (!(blockEntityMenu.getElectrolyser() instanceof TileEntityMachineElectrolyser receiver)) return;
        receiver.openFluidMenu(player);
    }
}
