/*
 * Carries a combustion engine's power toggle and optional setting in a fixed three-byte control
 * payload. encode checks its arguments, bit-packs them through Unsafe at the buffer's write
 * position, and releases the payload if anything throws. receiveFields checks the length, every
 * field and the padding before it looks at the player, so a malformed body fails decoding instead
 * of being dropped. A valid body is applied only for a non-spectating server player whose open
 * menu with that id belongs to a combustion engine.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineCombustionEngine;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class CombustionEngineSettingLayout {
    public static final int VARIANT = 52;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 3;
    public static final int BODY_BYTES = 3;

    private CombustionEngineSettingLayout() {
    }

    public static EncodedPayload encode(int containerId, boolean togglePower, boolean settingPresent, int setting) {
        // The unsigned comparison admits containerId 1 to 100 only: 0 becomes -1, which reads as
        // 4294967295. The setting range 0 to 30 is checked only when settingPresent is true.
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        if (settingPresent && (setting & 0xFFFFFFFFL) > 30L) throw new IllegalArgumentException("Invalid setting");

        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, 3, 3, false, false, false);

        try {
            ByteBuf b = payload.buffer();
            final int baseOff = b.writerIndex();
            final Object storageBase = b.hasArray() ? b.array() : null;
            // Heap buffers are addressed as array base plus array offset, and direct ones by
            // native address. These raw writes leave the writer index untouched, so it is advanced
            // by hand below.
            final long storageAddress = b.hasArray() ? UnsafeHolder.BA_BASE + (long) b.arrayOffset() + baseOff : b.memoryAddress() + baseOff;
            // variant byte, containerId - 1 in 7 bits, togglePower in the top bit
            long word0 = ((long) containerId - 1L) << 8;
            // For containerId 5 with togglePower true: 4 << 8 is 0x0400, bit 15 adds 0x8000 and
            // the variant adds 0x34, giving 0x8434.
            word0 |= (long) Boolean.compare(togglePower, false) << 15;
            word0 |= 52L;
            UnsafeHolder.U.putShort(storageBase, storageAddress, (short) word0);
            // presence flag in bit 0, setting in the 5 bits above it
            long word2 = ((long) Boolean.compare(settingPresent, false));
            if (settingPresent) word2 |= (long) setting << 1;
            UnsafeHolder.U.putByte(storageBase, storageAddress + 2L, (byte) word2);
            b.writerIndex(baseOff + BODY_BYTES);

            return payload;
        } catch (Throwable t) {
            // Releasing before rethrowing keeps a failed encode from leaking the allocated buffer.
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf b, PayloadHandlerContext ctx, Object storageBase, long storageAddress, int baseOff, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");

        long word2 = UnsafeHolder.U.getByte(storageBase, storageAddress + 2L) & 0xFFL;

        long word0 = UnsafeHolder.U.getShort(storageBase, storageAddress + 0L) & 0xFFFFL;
        boolean invalidContainerId = ((word0 >>> 8) & 127L) > (99L);
        int containerId = (int) (((word0 >>> 8) & 127L) + 1L);
        boolean togglePower = (word0 >>> 15) != (0L);

        boolean hasSetting = (word2 & 1L) != 0L;
        // Five bits can hold 31, which is one past the largest setting encode accepts.
        boolean invalidSettingOnly = hasSetting && ((word2 >>> 1) & 31L) > 30L;
        int setting = 0;
        if (hasSetting) setting = (int) ((word2 >>> 1) & 31L);
        // Bits above the used ones must be zero: with no setting that is bits 1 to 7, and with one
        // it is only bits 6 and 7. Byte 0x0B gives setting 5 and passes; 0x02 fails as padding.
        int extraWidth = hasSetting ? 6 : 1;
        long garbageWord2 = word2 >>> extraWidth;
        boolean padBad = garbageWord2 != 0L;

        if (invalidContainerId) throw new DecoderException("Invalid containerId");
        if (invalidSettingOnly) throw new DecoderException("Invalid setting");
        if (padBad) throw new DecoderException("Nonzero packet padding");

        if (!(ctx.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        // Anything other than a combustion engine behind the menu returns silently. When no
        // setting is present, setting is passed as 0 alongside hasSetting false.
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> m)
                || !(m.blockEntity() instanceof TileEntityMachineCombustionEngine receiver)) return;
        receiver.setControlSettings(togglePower, hasSetting, setting);
    }
}
