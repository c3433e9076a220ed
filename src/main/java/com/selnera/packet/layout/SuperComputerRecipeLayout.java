/*
 * Encodes and decodes a control message that selects a recipe on a super computer through the
 * player's open container menu. The body is a short holding the container id above the 8-bit
 * variant tag, followed by the recipe id as a VarInt byte count and UTF-8 bytes. encode sizes the
 * whole body before allocating and refuses anything over Short.MAX_VALUE bytes. receiveFields
 * checks the id, the text length and the exact body end before it resolves the menu and calls
 * selectRecipe.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineSuperComputer;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.server.level.ServerPlayer;

public final class SuperComputerRecipeLayout {

    public static final int VARIANT = 64;
    public static final int VARIANT_BITS = 8;
    /**
     * The smallest body is the two-byte header plus a one-byte VarInt for an empty recipe id.
     */
    public static final int MIN_BODY_BYTES = 1 + Short.BYTES;
    public static final int MAX_BODY_BYTES = Short.MAX_VALUE;

    private SuperComputerRecipeLayout() {}

    public static EncodedPayload encode(int containerId, String recipeId) {
        // The id check matches the launch-pad layout, so only 1 to 100 pass. Example: "abc" is 3
        // UTF-8 bytes with a one-byte VarInt, giving a projected body of 2 + 1 + 3 = 6 bytes.
        int recipeIdUtf8Bytes = PacketValues.utf8Length(recipeId, 2097151, 2097151); if (((containerId - 1L) & 0xffff_ffffL) > 99L) throw new IllegalArgumentException("Invalid containerId"); long projectedLength = Short.BYTES + (long) (PacketValues.varIntSize(recipeIdUtf8Bytes) + recipeIdUtf8Bytes);
        // The frame limit binds long before the 2097151-byte text cap: any body over 32767 bytes
        // is refused before allocation.
        if (projectedLength > Short.MAX_VALUE) throw new EncoderException("Packet exceeds frame limit");
        int bodyLength = (int) projectedLength;
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, bodyLength, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf out = payload.buffer();
            int index = out.writerIndex();
            Object base; long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + index;
            } else {
                base = null;
                address = out.memoryAddress() + index;
            }
            long cursor = address; long packed;
            packed = ((long) containerId - 1L);
            packed = packed << 8;
            packed = packed | VARIANT;
            UnsafeHolder.U.putShort(base, cursor, (short) packed);
            cursor += Short.BYTES;
            // The rest of the body, sized above for the VarInt and the text bytes, is filled by
            // PacketValues.putUtf8; receiveFields reads it back as a VarInt followed by that many
            // bytes.
            PacketValues.putUtf8(base, cursor, recipeId, recipeIdUtf8Bytes);
            out.writerIndex(index + bodyLength);
            return payload;
        } catch (Throwable fault) {
            payload.release();
            throw fault;
        }
    }

    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long cursor, int index, int bodyLength) {
        if (bodyLength < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        // the container id sits in the byte after the variant byte
        long end = cursor + bodyLength; long packed; int containerId; String recipeId; packed = UnsafeHolder.U.getByte(base, cursor + 1L) & 0xffL;
        long containerIdRaw;
        // Keeps the 7 id bits; the top bit of this byte is padding and is checked just below.
        containerIdRaw = packed & 0x7fL;
        if (containerIdRaw > 99L) throw new DecoderException("Invalid containerId");
        containerId = (int) (containerIdRaw + 1L);
        if ((packed >>> 7) != 0) throw new DecoderException("Nonzero packet padding");
        cursor += Short.BYTES;
        // The unsigned compare rejects negative lengths as well as lengths above 2097151, and the
        // length may not exceed what remains before end, so the text read stays inside the body.
        int recipeIdUtf8Bytes = PacketValues.getVarInt(base, cursor, end); cursor += PacketValues.varIntSize(recipeIdUtf8Bytes); if (((recipeIdUtf8Bytes & 0xffff_ffffL) > 2097151) || (recipeIdUtf8Bytes > end - cursor)) throw new DecoderException("Invalid text length");
        recipeId = PacketValues.getUtf8(base, cursor, recipeIdUtf8Bytes, 2097151); cursor += recipeIdUtf8Bytes;
        // Leftover bytes after the text make the body invalid rather than being skipped.
        if (end != cursor) throw new DecoderException("Unexpected packet tail");

        // The recipe is applied only for a non-spectator ServerPlayer whose menu for this id is
        // backed by a super computer.
        if (ctx.player() instanceof ServerPlayer player && !player.isSpectator() && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu && menu.blockEntity() instanceof TileEntityMachineSuperComputer receiver) receiver.selectRecipe(recipeId);
    }
}
