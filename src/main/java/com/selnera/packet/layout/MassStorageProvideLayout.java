/*
 * Builds and handles a two-byte control packet that asks a mass storage block to provide items.
 * The 16-bit word holds variant 84 in the low byte, containerId minus one in bits 8 to 14, and the
 * maximumStack flag in bit 15. receiveFields unpacks those fields and resolves the player's open
 * ContainerMassStorage for that id. It then passes the flag to provideFromControl.
 */
package com.selnera.packet.layout;

public final class MassStorageProvideLayout {
    public static final int VARIANT = 84;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private MassStorageProvideLayout() {}

    /** Encodes this packet; the returned payload owns the wire buffer. */
    public static com.selnera.packet.threading.EncodedPayload encode(int containerId, boolean maximumStack) {
        // This accepts only 1 to 100. Zero wraps to 0xFFFFFFFF when compared unsigned.
        if (((((long) containerId - 1L) & 0xFFFF_FFFFL) > 99L)) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        com.selnera.packet.threading.EncodedPayload encoded = com.selnera.packet.threading.EncodedPayload.allocate(PacketFamilyControls.TYPE, MIN_BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            io.netty.buffer.ByteBuf buf = encoded.buffer();
            int start = buf.writerIndex();
            Object base;
            long addr;
            if (buf.hasArray()) {
                base = buf.array(); addr = com.selnera.lib.internal.UnsafeHolder.BA_BASE + buf.arrayOffset() + start;
            } else { base = null; addr = buf.memoryAddress() + start; }
            long w = 0L;
            w |= VARIANT;
            long containerIdBits = ((long) containerId) - 1L;
            w |= containerIdBits << 8;
            // Bit 15 holds the flag. For example, containerId 1 with maximumStack true gives
            // 0x8054: 0x54 is variant 84, the id bits are 0, and bit 15 is set.
            w |= (maximumStack ? 1L : 0L) << 15;
            com.selnera.lib.internal.UnsafeHolder.U.putShort(base, addr, (short) w);
            buf.writerIndex(start + 2);
            return encoded;
        } catch (Throwable t) {
            // The payload is released when encoding throws, so a failed call leaves no buffer
            // behind.
            encoded.release();
            throw t;
        }
    }

    static void receiveFields(
            io.netty.buffer.ByteBuf buf,
            com.selnera.packet.PayloadHandlerContext ctx,
            Object __recvBase,
            long __recvAddr,
            int __recvStart,
            int __recvLength
    ) {
        if (__recvLength != BODY_BYTES) throw new io.netty.handler.codec.DecoderException("Invalid packet length");
        long w0 = com.selnera.lib.internal.UnsafeHolder.U.getShort(__recvBase, __recvAddr) & 0xFFFFL;
        long containerIdBits = (w0 >>> 8) & 0x7FL;
        // Values 100 to 127 fit in the seven bits but are rejected so containerId stays within 1
        // to 100.
        if (containerIdBits > 99L) throw new io.netty.handler.codec.DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // Bit 15 is the flag itself, so this packet has no padding to check. Because w0 is masked
        // to 16 bits, the shift yields only 0 or 1.
        boolean maximumStack = (w0 >>> 15) != 0L;
        if (!(ctx.player() instanceof net.minecraft.server.level.ServerPlayer player)) return;

        // Spectators may not operate machine controls.
        if (player.isSpectator()) return;

        var menu = com.selnera.packet.ControlAuthority.openMenu(player, containerId);
        if (!(menu instanceof com.selnera.inventory.container.ContainerMassStorage blockMenu)) return;
        if (!(blockMenu.getStorage() instanceof com.selnera.tileentity.machine.storage.TileEntityMassStorage receiver)) return;
        receiver.provideFromControl(maximumStack);
        return;
    }

}
