/*
 * Encodes a recipe selection for an open ammo press menu into a fixed 6-byte controls payload, and
 * on receipt applies it to the press behind the sender's menu. The container id travels as id - 1
 * in 7 bits, so both ends accept only ids 1..100. The full 32-bit selection is split across the
 * first int and a trailing short. receiveFields stops silently unless the sender is a
 * non-spectating server player whose menu for that id is a block entity menu on an ammo press.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineAmmoPress;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class AmmoPressRecipeLayout {
    public static final int VARIANT = 45;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 6;
    public static final int MAX_BODY_BYTES = 6;
    public static final int BODY_BYTES = 6;

    private AmmoPressRecipeLayout() {
    }

    public static EncodedPayload encode(int containerId, int selection) {
        // Subtracting 1 and comparing unsigned lets only 1..100 through: containerId 0 becomes
        // 0xFFFFFFFF and fails, and 101 gives 100, which is above 99.
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, BODY_BYTES, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object baseObj;
            long baseAddr;
            if (encodedBuffer.hasArray()) {
                baseObj = encodedBuffer.array();
                baseAddr = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                baseObj = null;
                baseAddr = encodedBuffer.memoryAddress() + bufferStart;
            }
            long containerIdBits = containerId - 1L;
            long selectionBits = selection;

            // 8-bit variant, 7-bit container id, then the selection spread over the rest
            UnsafeHolder.U.putInt(baseObj, baseAddr, (int)(VARIANT | (containerIdBits << 8) | (selectionBits << 15)));
            // The short holds selection bits 17..31, and its top bit is padding. A negative
            // selection survives because all 32 bits are kept: -1 makes the short 0x7FFF.
            UnsafeHolder.U.putShort(baseObj, baseAddr + 4, (short)((selectionBits >>> 17) & 0x7FFFL));
            encodedBuffer.writerIndex(bufferStart + BODY_BYTES);
            return payload;
        } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
        }
    }

    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object baseObj, long baseAddr, int bufferStart, int bodyBytes) {
        if (bodyBytes != BODY_BYTES) throw new DecoderException("Invalid packet length");

        // Masking undoes the sign extension from getInt and getShort, so the shifts below work on
        // unsigned bits.
        long containerIdToSelectionWord = UnsafeHolder.U.getInt(baseObj, baseAddr) & 0xFFFFFFFFL;
        long selectionWord = UnsafeHolder.U.getShort(baseObj, baseAddr + 4) & 0xFFFFL;
        long containerIdBits = (containerIdToSelectionWord >>> 8) & 0x7FL;
        // Seven bits can also hold 100..127, which encode never produces, so those values are
        // rejected.
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int)(containerIdBits + 1L);
        // Seventeen bits from the int plus fifteen from the short rebuild the full 32-bit
        // selection, negatives included.
        int selection = (int)((containerIdToSelectionWord >>> 15) | (selectionWord << 17));
        if (selectionWord >>> 15 != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }

        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        // openMenu is asked for the menu matching containerId; anything other than a block entity
        // menu whose block entity is an ammo press ends handling here.
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu)) return;
        if (!(menu.blockEntity() instanceof TileEntityMachineAmmoPress receiver)) return;
        receiver.selectRecipe(selection);
    }
}
