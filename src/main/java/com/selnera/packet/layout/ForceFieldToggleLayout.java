/*
 * Builds and checks a fixed 2-byte control packet that asks the server to toggle a force field
 * through the menu the player has open. Byte 0 is variant 39, bits 8 to 14 hold containerId - 1,
 * and bit 15 is padding; receiveFields reverses encode and calls toggleFromControl on the matching
 * block entity.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityForceField;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class ForceFieldToggleLayout {
    public static final int VARIANT = 39;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 2;
    public static final int MAX_BODY_BYTES = 2;
    public static final int BODY_BYTES = 2;

    private ForceFieldToggleLayout() {}

    public static EncodedPayload encode(int containerId) {
        // Only containerId 1 to 100 is accepted; the unsigned view of containerId - 1 makes 0 and
        // negative ids fail as large values.
        if (((long)(containerId - 1) & 4294967295L) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        } else {
            EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 2, 2, false, false, false);

            try {
                ByteBuf buf = payload.buffer();
                int writerIndex = buf.writerIndex();
                Object base;
                long address;
                if (buf.hasArray()) {
                    base = buf.array();
                    address = UnsafeHolder.BA_BASE + (long)buf.arrayOffset() + (long)writerIndex;
                } else {
                    base = null;
                    address = buf.memoryAddress() + (long)writerIndex;
                }

                long cursor = address;
                long bits0 = (long)containerId - 1L;
                // One 16-bit store writes both bytes; for containerId 5 the value is 39 | 4 << 8 =
                // 1063.
                UnsafeHolder.U.putShort(base, cursor, (short)((int)(39L | bits0 << 8)));
                buf.writerIndex(writerIndex + 2);
                return payload;
            } catch (Throwable encodingFailure) {
                payload.release();
                throw encodingFailure;
            }
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long address, int readerIndex, int length) {
        if (length != 2) {
            throw new DecoderException("Invalid packet length");
        } else {
            // The read includes the variant byte in the low 8 bits, matching what encode stores.
            long bits0 = (long)UnsafeHolder.U.getShort(base, address) & 65535L;
            long rawContainerId = (bits0 >>> 8) & 127L;
            // Seven bits can hold up to 127, so 100 to 127 are out of range.
            if (rawContainerId > 99L) {
                throw new DecoderException("Invalid containerId");
            } else {
                int containerId = (int)(rawContainerId + 1L);
                // Bit 15 is the only bit above the 7-bit id; moving it to bit 8 makes the test
                // nonzero exactly when it is set.
                if (((bits0 >>> 15) << 8) != 0L) {
                    throw new DecoderException("Nonzero packet padding");
                } else {
                    // Any other sender, a spectator, or a menu over a different block entity drops
                    // the request without an error.
                    if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
                            && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> blockEntityMenu
                            && blockEntityMenu.blockEntity() instanceof TileEntityForceField receiver) {
                        receiver.toggleFromControl();
                    }
                }
            }
        }
    }
}
