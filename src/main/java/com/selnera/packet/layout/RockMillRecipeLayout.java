/*
 * Sends a rock mill recipe selection, made of a container id and a text name, to the server.
 * encode measures the UTF-8 length and checks the id and the frame limit. It then writes a
 * two-byte header (variant, then id minus one) followed by a VarInt length prefix and the text
 * bytes through Unsafe. receiveFields bounds every read by the body end and rejects bad ids, bad
 * lengths and trailing bytes. It then calls selectRecipe on the TileEntityMachineRockMill behind
 * the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineRockMill;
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

public final class RockMillRecipeLayout {
    public static final int VARIANT = 62;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 32767;

    private RockMillRecipeLayout() {
    }

    public static EncodedPayload encode(int containerId, String recipe) {
        int recipeBytes = PacketValues.utf8Length(
                recipe, 2097151, 2097151);
        // Unsigned compare after subtracting one accepts ids 1 to 100 only.
        if (((long) containerId - 1L & 0xffff_ffffL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        // Body size is header plus prefix plus text: a 3-byte name needs a 1-byte prefix, so 2 + 1
        // + 3 = 6 bytes, and an empty name gives the 3-byte minimum.
        long bodyBytesLong = 2L + PacketValues.varIntSize(recipeBytes) + recipeBytes;
        // Long arithmetic keeps the sum from overflowing before it is compared with the 32767-byte
        // cap.
        if (bodyBytesLong > MAX_BODY_BYTES) {
            throw new EncoderException("Packet exceeds frame limit");
        }
        int bodyBytes = (int) bodyBytesLong;

        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyControls.TYPE, bodyBytes, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            Object base;
            long address;
            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + (long) buf.arrayOffset() + (long) writerIndex;
            } else {
                base = null;
                address = buf.memoryAddress() + (long) writerIndex;
            }

            long containerIdBits = (long) containerId - 1L;
            // Two header bytes: variant, then container id; the length-prefixed UTF-8 text follows.
            UnsafeHolder.U.putShort(base, address,
                    (short) (VARIANT | containerIdBits << VARIANT_BITS));
            PacketValues.putUtf8(base, address + 2L, recipe, recipeBytes);

            buf.writerIndex(writerIndex + bodyBytes);
            return payload;
        } catch (Throwable t) {
            payload.release();
            throw t;
        }
    }

    static void receiveFields(
            ByteBuf buf, PayloadHandlerContext ctx, Object base,
            long address, int readerIndex, int length) {
        if (length < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        // limit marks the first address past the body, and both the VarInt read and the text
        // length check are bounded by it.
        long limit = address + length;

        long header = UnsafeHolder.U.getByte(base, address + 1L) & 0xffL;
        long containerIdBits = header & 127L;
        if (containerIdBits > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (containerIdBits + 1L);

        // The id uses 7 bits, so the header byte's top bit is padding and must be zero.
        long padding = header >>> (VARIANT_BITS - 1);
        if (padding != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }

        int recipeBytes = PacketValues.getVarInt(base, address + 2L, limit);
        long textStart = address + 2L + PacketValues.varIntSize(recipeBytes);
        // The unsigned compare also rejects negative decoded lengths, and the second test keeps
        // the text within the body.
        if (((long) recipeBytes & 0xffff_ffffL) > 2097151L
                || recipeBytes > limit - textStart) {
            throw new DecoderException("Invalid text length");
        }
        String recipe = PacketValues.getUtf8(base, textStart, recipeBytes,
                2097151);

        long tailStart = textStart + recipeBytes;
        // A body longer than header, prefix and text is rejected rather than partly consumed.
        if (limit != tailStart) {
            throw new DecoderException("Unexpected packet tail");
        }

        // Unless a non-spectator server player has an open menu that wraps a
        // TileEntityMachineRockMill, the decoded recipe is discarded.
        if (ctx.player() instanceof ServerPlayer player
                && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu
                && menu.blockEntity() instanceof TileEntityMachineRockMill receiver) {
            receiver.selectRecipe(recipe);
        }
    }
}
