/*
 * Carries a menu container id and a recipe selection string from client to server in a
 * variable-length control packet. encode measures the UTF-8 text and sizes the body as a 2-byte
 * header plus a length prefix plus the text. It writes the header and text straight into buffer
 * memory. receiveFields checks the header, the length prefix and the exact end of the body, then
 * hands the text to setSelectedRecipe on a plasma forge reached through the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.fusion.TileEntityFusionPlasmaForge;
import com.selnera.inventory.container.ContainerMachinePlasmaForge;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.server.level.ServerPlayer;

public final class FusionPlasmaForgeRecipeLayout {
    public static final int VARIANT = 30;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 32767;
    private FusionPlasmaForgeRecipeLayout() {}

    public static EncodedPayload encode(int containerId, String selection) {
        int valueBytes0 = PacketValues.utf8Length(selection, 0x1f_ffff, 0x1f_ffff);
        // Ids outside 1 to 100 fail this unsigned compare, including 0 and negatives.
        if (((containerId - 1) & 0xFFFF_FFFFL) > 99) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        // The sum is done in long so a huge text cannot overflow int. For a 3-byte selection whose
        // prefix takes one byte, the body is 2 + 1 + 3 = 6 bytes.
        long bodyBytes = 2L + ((long) PacketValues.varIntSize(valueBytes0) + valueBytes0);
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
            // The header holds the variant in bits 0-7, containerId - 1 in bits 8-14, and a zero
            // in bit 15.
            UnsafeHolder.U.putShort(base, address, (short)(VARIANT | ((value0 & 127L) << 8)));
            long p = address + 2L;
            // This fills the rest of the body, which receiveFields reads back as a VarInt byte
            // count followed by the text bytes.
            PacketValues.putUtf8(base, p, selection, valueBytes0);
            out.writerIndex(at + len);
            return payload;
        } catch (Throwable failure) {
            payload.release();
            throw failure;
        }
    }
    static void receiveFields(ByteBuf in, PayloadHandlerContext ctx, Object base, long address, int at, int len) {
        // Three bytes is the smallest body: the header plus a single prefix byte.
        if (len < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        final long limit = address + len;
        // Only header byte 1 is read here. Its low 7 bits are containerId - 1 and its top bit is
        // padding.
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
        // The unsigned form also rejects negative counts, and the text must fit in the bytes left
        // before limit.
        if ((valueBytes0 & 0xFFFF_FFFFL) > 0x1f_ffff || valueBytes0 > limit - p) {
            throw new DecoderException("Invalid text length");
        }
        final String selection = PacketValues.getUtf8(base, p, valueBytes0, 0x1f_ffff);
        p += valueBytes0;
        // Any bytes after the text make the packet invalid, so the body must end exactly at limit.
        if (limit != p) {
            throw new DecoderException("Unexpected packet tail");
        }
        if (ctx.player() instanceof ServerPlayer sp && !sp.isSpectator()) {
            if (ControlAuthority.openMenu(sp, containerId) instanceof ContainerMachinePlasmaForge menu && menu.getForge() instanceof TileEntityFusionPlasmaForge be) {
                be.setSelectedRecipe(selection);
                
            }
        }
    }

}
