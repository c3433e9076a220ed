/*
 * Builds and parses a control packet that asks the server to select a recipe on a crucible. The
 * body is a 2-byte header holding the 8-bit variant and the zero-based container id, then a
 * VarInt-prefixed UTF-8 type string. encode sizes the body, allocates an EncodedPayload, writes
 * straight into its memory through Unsafe and commits the writer index. receiveFields checks every
 * bound in the same field order, then passes the type to the crucible behind the player's open
 * menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityCrucible;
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

public final class CrucibleRecipeLayout {

    public static final int VARIANT = 38;
    public static final int VARIANT_BITS = 8;
    /**
     * Smallest body is the 2 header bytes plus a one-byte length prefix for an empty type string.
     */
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 32767;

    private CrucibleRecipeLayout() {}

    public static EncodedPayload encode(int containerId, String type) {
        int typeN = PacketValues.utf8Length(type, 2097151, 2097151);
        // The unsigned compare of containerId - 1 accepts only 1..100, because 0 and negative ids
        // wrap to huge values; the wire keeps 0..99 in 7 bits.
        if ((containerId - 1 & 0xFFFFFFFFL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        // The body is header, then length prefix, then text bytes. For example, type "abc" gives 2
        // + 1 + 3 = 6 bytes.
        long nTotal = 2L + (long) (PacketValues.varIntSize(typeN) + typeN);
        if (nTotal > (long) MAX_BODY_BYTES) {
            throw new EncoderException("Packet exceeds frame limit");
        }
        int n = (int) nTotal;

        EncodedPayload payload = EncodedPayload.allocate(
            PacketFamilyControls.TYPE,
            n,
            MAX_BODY_BYTES,
            false,
            false,
            false
        );
        try {
            ByteBuf heap = payload.buffer();
            int start = heap.writerIndex();
            Object base;
            long addr;
            // Heap buffers are addressed as backing array plus Unsafe base offset, and direct
            // buffers by raw memory address with a null base, so the same put calls serve both.
            if (heap.hasArray()) {
                base = heap.array();
                addr = UnsafeHolder.BA_BASE + heap.arrayOffset() + start;
            } else {
                base = null;
                addr = heap.memoryAddress() + start;
            }

            long w0 = 0;
            w0 |= VARIANT;
            // containerId 5 is stored as 4, giving 38 | 4 << 8 = 1062; bit 15 stays zero because
            // the stored id is at most 99.
            w0 |= (long) (containerId - 1) << 8;

            UnsafeHolder.U.putShort(base, addr, (short) w0);
            // The decoder reads a VarInt length and then typeN bytes from offset 2, which is
            // exactly the span counted into n.
            PacketValues.putUtf8(base, addr + 2, type, typeN);

            // The writer index moves only after every byte is in place, so the body is exposed
            // only once it is complete.
            heap.writerIndex(start + n);
            return payload;
        } catch (Throwable fill) {
            payload.release();
            throw fill;
        }
    }

    @SuppressWarnings("deprecation")
    static void receiveFields(
        ByteBuf heap,
        PayloadHandlerContext ctx,
        Object base,
        long addr,
        int start,
        int n
    ) {
        if (n < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long limit = addr + n;
        long w0;
        // Only byte 1 is read; byte 0 holds the variant and is not checked here.
        w0 = UnsafeHolder.U.getByte(base, addr + 1) & 0xFFL;
        long containerIdRaw = w0 & 0x7FL;
        // Seven bits can hold up to 127, but only 0..99 map to a valid container id of 1..100.
        if (containerIdRaw > 99) {
            throw new DecoderException("Invalid containerId");
        }
        int containerId = (int) (1 + containerIdRaw);
        if ((w0 >>> 7) != 0) throw new DecoderException("Nonzero packet padding");

        // The length prefix starts right after the 2-byte header, and limit marks the body end for
        // the read.
        int typeN = PacketValues.getVarInt(base, addr + 2, limit);
        addr += 2 + PacketValues.varIntSize(typeN);

        // The unsigned view rejects negative lengths along with those above 2097151, and the
        // second test rejects a length longer than the bytes left.
        if ((typeN & 0xFFFFFFFFL) > 2097151 || typeN > limit - addr) {
            throw new DecoderException("Invalid text length");
        }
        String type = PacketValues.getUtf8(base, addr, typeN, 2097151);
        addr += typeN;

        // Bytes left over after the text make the body malformed, and the whole packet is
        // rejected.
        if (limit != addr) throw new DecoderException("Unexpected packet tail");

        // The selection applies only for a non-spectator server player whose open menu with this
        // id is a block-entity menu backed by a crucible; anything else is dropped without error.
        if (ctx.player() instanceof ServerPlayer player && !player.isSpectator()
                && ControlAuthority.openMenu(player, containerId)
                        instanceof BlockEntityMenu<?> menu
                && menu.blockEntity() instanceof TileEntityCrucible receiver) {
            receiver.selectRecipe(type);
        }
    }
}
