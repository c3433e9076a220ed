/*
 * Carries a chemical plant's recipe selection from a menu to the server. The body is one variant
 * byte and one byte holding the container id less one in 7 bits with a zero top bit. The recipe
 * name follows as a varint byte count plus UTF-8 bytes. encode sizes and writes this directly into
 * the payload buffer, releasing it if a step throws. receiveFields validates each part in the same
 * order and, for a non-spectator server player with a matching plant menu open, selects the
 * recipe.
 */
package com.selnera.packet.layout;

import com.selnera.inventory.container.ContainerMachineChemicalPlant;
import com.selnera.tileentity.machine.TileEntityMachineChemicalPlant;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.server.level.ServerPlayer;

public final class ChemicalPlantRecipeLayout {
    public static final int VARIANT = 0x33;
    public static final int VARIANT_BITS = 8;
    /**
     * Two header bytes plus a one-byte varint for an empty name.
     */
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = Short.MAX_VALUE;

    private ChemicalPlantRecipeLayout() {}

    public static EncodedPayload encode(int containerId, String recipe) {
        int recipeBytes = PacketValues.utf8Length(recipe, 0x1FFFFF, 0x1FFFFF);
        // Only ids 1 to 100 pass, so they fit the 7-bit field as 0-99.
        if (Integer.toUnsignedLong(containerId - 1) > 99) throw new IllegalArgumentException("Invalid containerId");
        // Header, varint prefix and text; e.g. a 10-byte name gives 2 + 1 + 10 = 13 bytes.
        long length = Short.BYTES + (long) recipeBytes;
        length += PacketValues.varIntSize(recipeBytes);
        if (length > MAX_BODY_BYTES) throw new EncoderException("Packet exceeds frame limit");
        EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, (int) length, MAX_BODY_BYTES, false, false, false);
        boolean success = false;
        try {
            ByteBuf encodedBuffer = encoded.buffer();
            int base = encodedBuffer.writerIndex();
            Object target; long address;
            if (encodedBuffer.hasArray()) {
                target = encodedBuffer.array();
                address = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + base;
            } else {
                target = null;
                address = encodedBuffer.memoryAddress() + base;
            }

            long word;
            short nextShort;
            // containerId 1 gives 0x0033 and containerId 100 gives 0x6333, so bit 15 always stays
            // clear.
            word = (long) VARIANT | (containerId - 1L) << VARIANT_BITS;
            nextShort = (short) word;
            UnsafeHolder.U.putShort(target,
                    address + 0, nextShort);

            // Text begins right after the 2-byte header.
            long pos = address + Short.BYTES;
            pos = PacketValues.putUtf8(target, pos, recipe, recipeBytes);

            encodedBuffer.writerIndex(base + (int) length);
            success = true;
            return encoded;
        } finally {
            if (!success) encoded.release();
        }
    }

    static void receiveFields(ByteBuf buffer, PayloadHandlerContext context, Object target, long start, int base, int length) {
        if (length < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long unread = start + length;
        long cursor = start;

        long word0;
        // Only the second byte is read; the variant at offset 0 is not read again here.
        word0 = Byte.toUnsignedLong(UnsafeHolder.U.getByte(target, cursor + 1));
        cursor += Short.BYTES;
        long containerIdBits = word0 & 0x7FL;
        // Seven bits allow up to 127, so 100 to 127 are rejected.
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // Bit 7 of the id byte is padding and must be zero.
        if ((word0 >>> 7) != 0) throw new DecoderException("Nonzero packet padding");

        int recipeBytes = PacketValues.getVarInt(target, cursor, unread);
        cursor += PacketValues.varIntSize(recipeBytes);
        // The unsigned compare catches negative counts, and the count must also fit in the bytes
        // left.
        if (Integer.toUnsignedLong(recipeBytes) > 0x1FFFFF || recipeBytes > unread - cursor) throw new DecoderException("Invalid text length");
        String recipe = PacketValues.getUtf8(target, cursor, recipeBytes, 0x1FFFFF);
        cursor += recipeBytes;
        // Any byte after the text fails the packet.
        if (unread != cursor) throw new DecoderException("Unexpected packet tail");

        // Requests from spectators, non-server players or other menus are dropped silently.
        if (context.player() instanceof ServerPlayer serverPlayer && !serverPlayer.isSpectator()
                && ControlAuthority.openMenu(serverPlayer, containerId) instanceof ContainerMachineChemicalPlant blockEntityMenu
                && blockEntityMenu.getChemplant() instanceof TileEntityMachineChemicalPlant plant) {
            plant.selectRecipe(recipe);
            return;
        }
        return;
    }
}
