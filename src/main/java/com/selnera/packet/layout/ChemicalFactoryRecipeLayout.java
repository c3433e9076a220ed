/*
 * Carries a chemical factory's recipe choice from a menu to the server and applies it there. The
 * body is a 6-byte bit field, followed by the recipe name as a varint byte count and UTF-8 bytes.
 * The bit field holds a variant byte, the container id less one in 7 bits, a 32-bit index and one
 * zero padding bit. receiveFields mirrors the encoder's bit positions and rejects bad ids, set
 * padding, oversize text or trailing bytes. Only after that does it call selectRecipe on the
 * factory behind the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineChemicalFactory;
import com.selnera.inventory.container.ContainerMachineChemicalFactory;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.server.level.ServerPlayer;

public final class ChemicalFactoryRecipeLayout {
    public static final int VARIANT = 0x32;
    public static final int VARIANT_BITS = 8;
    /**
     * Six header bytes plus a one-byte varint for an empty recipe.
     */
    public static final int MIN_BODY_BYTES = 7;
    public static final int MAX_BODY_BYTES = Short.MAX_VALUE;

    private ChemicalFactoryRecipeLayout() {}

    public static EncodedPayload encode(int containerId, int index, String recipe) {
        int recipeBytes = PacketValues.utf8Length(recipe, 0x1FFFFF, 0x1FFFFF);
        // Only ids 1 to 100 pass, stored as 0-99 in 7 bits.
        if (Integer.toUnsignedLong(containerId - 1) > 99) throw new IllegalArgumentException("Invalid containerId");
        long length = 6L + (long) recipeBytes;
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

            long word0;
            long word64;
            byte variant = (byte) VARIANT;
            // Low 17 bits of the index share the first int; the upper 15 bits follow in a short.
            word0 = variant | (containerId - 1L) << VARIANT_BITS | (long) index << 15;
            // Masking to 15 bits keeps a negative index's sign extension out of the short; e.g.
            // containerId 5 and index 1 give word0 0x8432 and word64 0.
            word64 = ((long) index >>> 17) & 0x7FFFL;
            UnsafeHolder.U.putInt(target,
                    address + 0, (int) word0);
            UnsafeHolder.U.putShort(target,
                    address + Integer.BYTES, (short) word64);

            // The text starts right after the 6 header bytes.
            long pos = address + Integer.BYTES + Short.BYTES;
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
        long word64;
        // Skipping the variant byte puts the container id at bit 0: the int covers stream bits
        // 8-39 and the byte at offset 5 covers bits 40-47.
        word0 = Integer.toUnsignedLong(UnsafeHolder.U.getInt(target, cursor + 1));
        word64 = Byte.toUnsignedLong(UnsafeHolder.U.getByte(target, cursor + 5));
        cursor += Integer.BYTES + Short.BYTES;
        long containerIdBits = word0 & 0x7FL;
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerIdBits + 1L);
        // Index bits 0-24 come from the int above bit 7 and bits 25-31 from the byte, and the int
        // cast drops the byte's top bit, which is the padding checked next; for 0x8432 the int is
        // 0x84, giving id 5 and index 1.
        int index = (int) ((word0 >>> 7) |
                (word64 << 25));
        if ((word64 >>> 7) != 0) throw new DecoderException("Nonzero packet padding");

        int recipeBytes = PacketValues.getVarInt(target, cursor, unread);
        cursor += PacketValues.varIntSize(recipeBytes);
        // Negative or over-limit counts, and text longer than the rest of the body, are refused.
        if (Integer.toUnsignedLong(recipeBytes) > 0x1FFFFF || recipeBytes > unread - cursor) throw new DecoderException("Invalid text length");
        String recipe = PacketValues.getUtf8(target, cursor, recipeBytes, 0x1FFFFF);
        cursor += recipeBytes;
        // The text must end exactly at the end of the body.
        if (unread != cursor) throw new DecoderException("Unexpected packet tail");

        // Non-server or spectator senders, and menus that are not this factory's, are ignored
        // without error.
        if (context.player() instanceof ServerPlayer serverPlayer && !serverPlayer.isSpectator()
                && ControlAuthority.openMenu(serverPlayer, containerId) instanceof ContainerMachineChemicalFactory blockEntityMenu
                && blockEntityMenu.getFactory() instanceof TileEntityMachineChemicalFactory factory) {
            factory.selectRecipe(index, recipe);
            return;
        }
        return;
    }
}
