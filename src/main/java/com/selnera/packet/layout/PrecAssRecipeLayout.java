/*
 * Carries a recipe string chosen in an open menu to the server, where receiveFields calls
 * selectRecipe on the TileEntityMachinePrecAss behind that BlockEntityMenu. The body is a 2-byte
 * header, with VARIANT in the low byte and containerId - 1 above it, followed by a varint length
 * and the UTF-8 bytes. encode sizes the body up front, and receiveFields checks each field against
 * the body end before acting.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachinePrecAss;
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

public final class PrecAssRecipeLayout {
    public static final int VARIANT = 0b11_1101;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 32767;
    private PrecAssRecipeLayout() {}
    public static EncodedPayload encode(int containerId, String recipe) {
        // The recipe is measured first, with both limits passed to utf8Length set to (1 << 21) -
        // 1.
        int recipeBytes = PacketValues.utf8Length(recipe, ((1 << 21) - 1), ((1 << 21) - 1));
        if (((containerId) - (1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        // The sum is taken as a long so that a long text cannot overflow before the frame check.
        // For example, a 3-byte recipe with a one-byte prefix gives 2 + 1 + 3 = 6.
        var bodyBytesWide = 2L + ((recipeBytes + PacketValues.varIntSize(recipeBytes)));
        if (bodyBytesWide > (long) MAX_BODY_BYTES) throw new EncoderException("Packet exceeds frame limit");
        int bodyBytes = (int) bodyBytesWide;
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, bodyBytes, MAX_BODY_BYTES, false, false, false);
        boolean releaseOnFailure = true;
        try {
            ByteBuf out = payload.buffer();
            final int wi = out.writerIndex();
            final Object dst;
            final long addr;
            if (out.hasArray()) {
                dst = out.array();
                addr = UnsafeHolder.BA_BASE + out.arrayOffset() + wi;
            } else {
                dst = null;
                addr = out.memoryAddress() + wi;
            }
            long p = addr;
            {
                long bits1 = (containerId) - (1L);
                UnsafeHolder.U.putShort(dst, p, (short) ((int)(VARIANT | (bits1) << (VARIANT_BITS))));
                p += 2;
            }
            // putUtf8 fills the rest of the body, which bodyBytes counts as the length prefix plus
            // the text bytes; the writer index then moves past all of it.
            PacketValues.putUtf8(dst, p, recipe, recipeBytes);
            out.writerIndex(wi + bodyBytes);
            releaseOnFailure = false;
            return payload;
        } finally {
            if (releaseOnFailure) payload.release();
        }
    }
    static void receiveFields(ByteBuf ignored, PayloadHandlerContext ctx, Object src, long addr, int wi, int bodyBytes) {
        // Three bytes is the smallest valid body: the header plus a one-byte length for an empty
        // recipe.
        if (bodyBytes < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long bodyLimit = addr + bodyBytes;
        long p = addr;
        // the container id sits in the byte after the variant byte
        long w0 = UnsafeHolder.U.getByte(src, p + 1) & 0xFFL;
        p += 2;
        int containerId;
        {
            // Only the low 7 bits form the id field, so values 100 to 127 still need the range
            // check.
            long bits = (w0) & ((1L << (15 - VARIANT_BITS)) - 1);
            if (bits > 99L) throw new DecoderException("Invalid containerId");
            containerId = (int)(bits + 1L);
        }
        if ( ((w0) >>> (15 - VARIANT_BITS)) != 0L) throw new DecoderException("Nonzero packet padding");
        // getVarInt is bounded by bodyLimit, and p then skips as many bytes as the varint form of
        // that value takes.
        int recipeBytes = PacketValues.getVarInt(src, p, bodyLimit);
        p += PacketValues.varIntSize(recipeBytes);
        // The unsigned compare also rejects negative lengths, and the second test stops the text
        // from running past the body end.
        if (((recipeBytes) & 0xFFFFFFFFL) > ((1 << 21) - 1) || recipeBytes > bodyLimit - p) throw new DecoderException("Invalid text length");
        String recipe = PacketValues.getUtf8(src, p, recipeBytes, ((1 << 21) - 1));
        p += recipeBytes;
        // Any bytes left after the text make the whole message invalid.
        if (bodyLimit != p) throw new DecoderException("Unexpected packet tail");
        if (ctx.player() instanceof ServerPlayer sender && !sender.isSpectator()
                && ControlAuthority.openMenu(sender, containerId) instanceof BlockEntityMenu<?> menu
                && menu.blockEntity() instanceof TileEntityMachinePrecAss b)
            b.selectRecipe(recipe);
    }
}
