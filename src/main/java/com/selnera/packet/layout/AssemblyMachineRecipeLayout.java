/*
 * Sends a recipe name for an assembly machine. encode checks that the container id is 1..100 and
 * that the text fits. It then writes a 2-byte header followed by a length-prefixed UTF-8 string.
 * receiveFields validates the header, the text length and the absence of trailing bytes. It calls
 * selectRecipe only when a non-spectating server player's open menu for that id is a
 * BlockEntityMenu holding an assembly machine.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineAssemblyMachine;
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

// 3+ → variant(8) | containerId-1(7) | pad(1) | text(var)
public final class AssemblyMachineRecipeLayout {
    public static final int VARIANT = 49;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 32767;

    private AssemblyMachineRecipeLayout() { }

    public static EncodedPayload encode(int containerId, String recipe) {
        int recipeBytes = PacketValues.utf8Length(recipe, 2097151, 2097151);
        // (containerId - 1) read as unsigned is 0..99 only for ids 1..100; an id of 0 wraps to
        // 0xFFFFFFFF.
        if ((containerId - 1 & 0xffffffffL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        // Two header bytes plus the length prefix plus the text, computed as a long to avoid
        // overflow.
        long bodyBytes = 2L + PacketValues.varIntSize(recipeBytes) + recipeBytes;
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
            UnsafeHolder.U.putShort(base, address,
                    (short) (VARIANT | (containerPayload << 8)));
            // The decoder expects the length prefix at byte 2 and the text right after it.
            PacketValues.putUtf8(base, address + 2L, recipe, recipeBytes);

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
        // Byte 1 holds containerId-1 in bits 0..6 and padding in bit 7; byte 0, the variant, isn't
        // read again.
        long tail = UnsafeHolder.U.getByte(base, address + 1L) & 0xFFL;
        long containerPayload = tail & 0x7fL;
        if (containerPayload > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int) (containerPayload + 1L);
        if ((tail >>> 7) != 0L) throw new DecoderException("Nonzero packet padding");

        int recipeBytes = PacketValues.getVarInt(base, address + 2L, limit);
        long textAddress = address + 2L + PacketValues.varIntSize(recipeBytes);
        // The masked compare catches negative lengths, and the second test stops the text from
        // running past limit.
        if ((recipeBytes & 0xffffffffL) > 2097151L || recipeBytes > limit - textAddress) {
            throw new DecoderException("Invalid text length");
        }
        String recipe = PacketValues.getUtf8(base, textAddress, recipeBytes, 2097151);
        long end = textAddress + recipeBytes;
        // Bytes beyond the end of the text are rejected.
        if (limit != end) throw new DecoderException("Unexpected packet tail");

        // A packet that fails this test is ignored without error, after all decode checks have
        // passed.
        if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu
                && menu.blockEntity() instanceof TileEntityMachineAssemblyMachine assemblyMachine) {
            assemblyMachine.selectRecipe(recipe);
        }
    }
}
