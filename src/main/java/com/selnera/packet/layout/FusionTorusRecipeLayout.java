/*
 * Sends a container id and a recipe name for a fusion torus as a variable-length control packet
 * with variant 29. encode lays out a 2-byte header followed by the UTF-8 text that PacketValues
 * writes. receiveFields rebuilds the id from the header, reads a VarInt byte count and the text,
 * and insists the body ends right after it. It then calls setSelectedRecipe on a torus block
 * entity behind the server player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.fusion.TileEntityFusionTorus;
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

public final class FusionTorusRecipeLayout {
    public static final int VARIANT = 29;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 32767;
    private FusionTorusRecipeLayout() {}

    public static EncodedPayload encode(int containerId, String selection) {
        // The text is measured first because its byte count sets both the VarInt prefix size and
        // the body length.
        int valueBytes0 = PacketValues.utf8Length(selection, 0x1f_ffff, 0x1f_ffff);
        if (((containerId - 1) & 0xFFFF_FFFFL) > 99) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        long bodyBytes = 2L + ((long) PacketValues.varIntSize(valueBytes0) + valueBytes0);
        // Bodies over 32767 bytes are refused with an EncoderException before any buffer is
        // allocated.
        if (bodyBytes > MAX_BODY_BYTES) {
            throw new EncoderException("Packet exceeds frame limit");
        }
        int len = (int) bodyBytes;
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, len, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf out = payload.buffer();
            int at = out.writerIndex();
            final Object base;
            final long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + at;
            } else {
                base = null;
                address = out.memoryAddress() + at;
            }
            final long value0 = (long) containerId - 1L;
            // Example: containerId 1 gives value0 0, so the header short is just 29, and id 100
            // gives 29 | 99 << 8 = 25373.
            UnsafeHolder.U.putShort(base, address, (short)(VARIANT | ((value0 & 127L) << 8)));
            long p = address + 2L;
            PacketValues.putUtf8(base, p, selection, valueBytes0);
            out.writerIndex(at + len);
            return payload;
        } catch (Throwable failure) {
            payload.release();
            throw failure;
        }
    }
    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long address, int at, int len) {
        // Below three bytes there is no room for the header and a prefix byte.
        if (len < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        final long limit = address + len;
        // Byte 1 holds containerId - 1 in its low 7 bits and the padding bit above them; byte 0 is
        // not reread here.
        final long word0 = UnsafeHolder.U.getByte(base, address + 1L) & 0xFFL;
        final long value0 = word0 & 127L;
        if (value0 > 99L) {
            throw new DecoderException("Invalid containerId");
        }
        final int containerId = (int)(1L + value0);
        if (((word0 >>> 7) & 1L) != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }
        long p = address + 2L;
        int valueBytes0 = PacketValues.getVarInt(base, p, limit);
        p += PacketValues.varIntSize(valueBytes0);
        // Counts above 0x1f_ffff, negative counts seen as unsigned, and counts longer than the
        // remaining body are all rejected.
        if ((valueBytes0 & 0xFFFF_FFFFL) > 0x1f_ffff || valueBytes0 > limit - p) {
            throw new DecoderException("Invalid text length");
        }
        final String selection = PacketValues.getUtf8(base, p, valueBytes0, 0x1f_ffff);
        p += valueBytes0;
        if (limit != p) {
            throw new DecoderException("Unexpected packet tail");
        }
        if (ctx.player() instanceof ServerPlayer sp && !sp.isSpectator()) {
            // Spectators and non-server senders are skipped without error, as is an id whose menu
            // is not on a torus.
            if (ControlAuthority.openMenu(sp, containerId) instanceof BlockEntityMenu<?> menu && menu.blockEntity() instanceof TileEntityFusionTorus be) {
                be.setSelectedRecipe(selection);
                
            }
        }
    }

}
