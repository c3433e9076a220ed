/*
 * Carries a recipe name and a 32-bit index for an assembly factory menu. encode checks that the
 * container id is 1..100 and that the text fits. It then writes a 6-byte bit-packed header
 * followed by a length-prefixed UTF-8 string. receiveFields reverses this and rejects bad lengths,
 * ids, padding and trailing bytes. It applies the recipe only when a non-spectating server
 * player's open menu for that id resolves to an assembly factory.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineAssemblyFactory;
import com.selnera.inventory.container.ContainerMachineAssemblyFactory;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.server.level.ServerPlayer;

// 7+ → variant(8) | containerId-1(7) | index(32) | pad(1) | text(var)
public final class AssemblyFactoryRecipeLayout {
    public static final int VARIANT = 48;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 7;
    public static final int MAX_BODY_BYTES = 32767;

    private AssemblyFactoryRecipeLayout() { }

    public static EncodedPayload encode(int containerId, int index, String recipe) {
        int recipeBytes = PacketValues.utf8Length(recipe, 2097151, 2097151);
        // Subtracting 1 and masking as unsigned maps ids 1..100 to 0..99. It turns 0 or any
        // negative id into a huge value, so only 1..100 pass.
        if ((containerId - 1 & 0xffffffffL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        // Computed as a long so that a large text length can't overflow before the frame check.
        long bodyBytes = 6L + PacketValues.varIntSize(recipeBytes) + recipeBytes;
        if (bodyBytes > MAX_BODY_BYTES) throw new EncoderException("Packet exceeds frame limit");

        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyControls.TYPE, (int) bodyBytes, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int writerIndex = buf.writerIndex();
            Object base;
            long address;

            if (buf.hasArray()) {
                base = buf.array();
                address = UnsafeHolder.BA_BASE + buf.arrayOffset() + writerIndex;
            } else {
                base = null;
                address = buf.memoryAddress() + writerIndex;
            }

            long containerPayload = containerId - 1L;
            long indexValue = index;
            UnsafeHolder.U.putInt(base, address,
                    (int) (VARIANT | (containerPayload << 8) | (indexValue << 15)));
            UnsafeHolder.U.putShort(base, address + 4L,
                    (short) ((indexValue >>> 17) & 0x7fffL));
            PacketValues.putUtf8(base, address + 6L, recipe, recipeBytes);

            buf.writerIndex(writerIndex + (int) bodyBytes);
            return payload;
        } catch (Throwable throwable) {
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(
            ByteBuf buf,
            PayloadHandlerContext ctx,
            Object base,
            long address,
            int readerIndex,
            int len) {
        if (len < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long limit = address + len;
        // Reads bytes 1..4, skipping the variant byte, so containerId-1 is in its low 7 bits.
        long first = UnsafeHolder.U.getInt(base, address + 1L) & 0xFFFF_FFFFL;
        long tail = UnsafeHolder.U.getByte(base, address + 5L) & 0xFFL;
        long containerPayload = first & 0x7fL;
        if (containerPayload > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerPayload + 1L);
        // Index bits 0..24 come from first and bits 25..31 from tail. The int cast drops tail's
        // padding bit, which is checked next.
        int indexValue = (int) ((first >>> 7) | (tail << 25));
        if ((tail >>> 7) != 0L) throw new DecoderException("Nonzero packet padding");

        int recipeBytes = PacketValues.getVarInt(base, address + 6L, limit);
        long textAddress = address + 6L + PacketValues.varIntSize(recipeBytes);
        // The unsigned compare also rejects a negative length, and the second test keeps the text
        // inside the body.
        if ((recipeBytes & 0xffffffffL) > 2097151L || recipeBytes > limit - textAddress) {
            throw new DecoderException("Invalid text length");
        }
        String recipe = PacketValues.getUtf8(base, textAddress, recipeBytes, 2097151);
        long end = textAddress + recipeBytes;
        // Any bytes left after the text make the packet invalid.
        if (limit != end) throw new DecoderException("Unexpected packet tail");

        // Every decode check has already run, so a packet that fails here is dropped silently.
        if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof ContainerMachineAssemblyFactory menu
                && menu.getFactory() instanceof TileEntityMachineAssemblyFactory factory) {
            factory.selectRecipe(indexValue, recipe);
        }
    }
}
