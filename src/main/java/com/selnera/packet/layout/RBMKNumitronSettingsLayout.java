/*
 * Packs the settings of two numitron displays into a control payload, and on receipt checks that
 * payload field by field before applying it to the RBMK numitron behind the sender's open menu.
 * encode first totals the body size in bits, then allocates an EncodedPayload and writes raw bytes
 * through Unsafe. receiveFields walks the same layout with a cursor bounded by bodyEnd. The body
 * is a two-byte header, then for display 0 and then display 1 a flag byte, a length-prefixed label
 * and a length-prefixed channel, so both methods must keep that order.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKNumitron;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RBMKNumitronSettingsLayout {
    public static final int VARIANT = 18;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 7;
    public static final int MAX_BODY_BYTES = 373;

    private RBMKNumitronSettingsLayout() {
    }

    public static EncodedPayload encode(int containerId, Displays displays) {
        // containerId must be 1 to 100; subtracting one and comparing unsigned also rejects 0 and
        // negatives, because 0 - 1 becomes 4294967295.
        if ((Integer.toUnsignedLong(containerId - 1) > 99L)) throw new IllegalArgumentException("Invalid containerId");
        long bits = 16;
        for (int i = 0; i < 2; ++i) {
            bits += 1L;
            bits += 1L;
            bits += 1L;
            bits += 1L;
            // Rounds the four flag bits up to a whole byte to match the single flag byte written
            // later; for display 0, 16 + 4 = 20 rounds to 24.
            bits = (bits + 7L) & -8L;
            int labelLen = PacketValues.utf8Length(displays.label(i), 120, 30);
            bits += 8L * (PacketValues.varIntSize(labelLen) + labelLen);
            int channelLen = PacketValues.utf8Length(displays.channel(i), 60, 15);
            bits += 8L * (PacketValues.varIntSize(channelLen) + channelLen);
        }
        // Every step above leaves bits a multiple of 8, so this rounding never adds a byte.
        int bodyLen = (int)((bits + 7L) >>> 3);
        final EncodedPayload encoded = EncodedPayload.allocate(PacketFamilyControls.TYPE, bodyLen, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = encoded.buffer();
            int wi = buf.writerIndex();
            Object base; long addr;
            // Heap buffers are addressed as the backing array plus the array base offset, and
            // direct buffers by absolute memory address with a null base, so the Unsafe calls
            // below work for both.
            if (buf.hasArray()) { base = buf.array(); addr = UnsafeHolder.BA_BASE + buf.arrayOffset() + wi; }
            else { base = null; addr = buf.memoryAddress() + wi; }
            long v;
            // The low 8 bits carry VARIANT (18) and the bits above carry containerId - 1, which
            // receiveFields reads back from the byte at addr + 1.
            v = Integer.toUnsignedLong(containerId - 1); v = (v << 8) | 18;
            UnsafeHolder.U.putShort(base, addr, (short)v); addr += 2;
            for (int i = 0; i < 2; ++i) {
                // Flag byte: bit 0 active, bit 1 polling, bit 2 shorten, bit 3 leadingZeroes; the
                // upper four bits stay zero, as the decoder requires.
                v = displays.active(i) ? 1L : 0L;
                v |= (displays.polling(i) ? 1L : 0L) << 1;
                v |= (displays.shorten(i) ? 1L : 0L) << 2;
                v |= (displays.leadingZeroes(i) ? 1L : 0L) << 3;
                UnsafeHolder.U.putByte(base, addr, (byte)v); addr += 1;
                // putUtf8 returns the address just past the prefix and text, so the writes chain
                // without a separate cursor.
                addr = PacketValues.putUtf8(base, addr, displays.label(i));
                addr = PacketValues.putUtf8(base, addr, displays.channel(i));
            }
            // Unsafe writes do not move the writer index, so it is advanced by the precomputed
            // length to expose the body.
            buf.writerIndex(wi + bodyLen);
            return encoded;
        } catch (Throwable t) {
            encoded.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buf, PayloadHandlerContext ctx, Object base, long addr, int wi, int bodyLen) {
        // This covers only the fixed prefix; each later read is bounded by bodyEnd through
        // getVarInt's limit or the explicit length and remaining-byte checks.
        if ((bodyLen < MIN_BODY_BYTES)) throw new DecoderException("Invalid packet length");
        long bodyEnd = addr + bodyLen;
        // Header byte 1 holds containerId - 1 in its low 7 bits; its top bit is padding and must
        // be zero.
        long containerIdFlags = UnsafeHolder.U.getByte(base, addr + 1) & 0xffL;
        long checkedValue = 0x7fL;
        long v = containerIdFlags & checkedValue;
        if ((v > 99L)) throw new DecoderException("Invalid containerId");
        int containerId = (int)(v + 1);
        if ((containerIdFlags >>> 7) != 0) throw new DecoderException("Nonzero packet padding");
        long flags = UnsafeHolder.U.getByte(base, addr + 2) & 0xffL;
        boolean active0 = (flags & 1) != 0;
        boolean polling0 = ((flags >>> 1) & 1) != 0;
        boolean shorten0 = ((flags >>> 2) & 1) != 0;
        boolean leadingZeroes0 = ((flags >>> 3) & 1) != 0;
        // Bits 4 to 7 of the flag byte are unused and must be zero.
        if ((flags >>> 4) != 0) throw new DecoderException("Nonzero packet padding");
        int len = PacketValues.getVarInt(base, addr + 3, bodyEnd);
        long cursor = addr + 3 + PacketValues.varIntSize(len);
        // The mask compares the length as unsigned, so a negative decoded value also fails the
        // 120-byte cap; the second test keeps the text inside the body.
        if (((len & 0xffffffffL) > 120) || (len > bodyEnd - cursor)) throw new DecoderException("Invalid text length");
        String label0 = PacketValues.getUtf8(base, cursor, len, 30);
        cursor += len;
        len = PacketValues.getVarInt(base, cursor, bodyEnd);
        cursor += PacketValues.varIntSize(len);
        if (((len & 0xffffffffL) > 60) || (len > bodyEnd - cursor)) throw new DecoderException("Invalid text length");
        String channel0 = PacketValues.getUtf8(base, cursor, len, 15);
        cursor += len;
        // No length check precedes the second flag byte, so its presence is tested here.
        if ((bodyEnd - cursor < 1)) throw new DecoderException("Truncated packet fields");
        flags = UnsafeHolder.U.getByte(base, cursor) & 0xffL;
        boolean active1 = (flags & 1) != 0;
        boolean polling1 = ((flags >>> 1) & 1) != 0;
        boolean shorten1 = ((flags >>> 2) & 1) != 0;
        boolean leadingZeroes1 = ((flags >>> 3) & 1) != 0;
        if ((flags >>> 4) != 0) throw new DecoderException("Nonzero packet padding");
        len = PacketValues.getVarInt(base, cursor + 1, bodyEnd);
        cursor += 1 + PacketValues.varIntSize(len);
        if (((len & 0xffffffffL) > 120) || (len > bodyEnd - cursor)) throw new DecoderException("Invalid text length");
        String label1 = PacketValues.getUtf8(base, cursor, len, 30);
        cursor += len;
        len = PacketValues.getVarInt(base, cursor, bodyEnd);
        cursor += PacketValues.varIntSize(len);
        if (((len & 0xffffffffL) > 60) || (len > bodyEnd - cursor)) throw new DecoderException("Invalid text length");
        String channel1 = PacketValues.getUtf8(base, cursor, len, 15);
        cursor += len;
        // Every byte must be consumed; trailing data is rejected, not ignored.
        if ((bodyEnd != cursor)) throw new DecoderException("Unexpected packet tail");
        // The whole body is validated first, so malformed input throws even when the sender would
        // be ignored; only non-spectator server players can apply settings.
        if (!(ctx.player() instanceof ServerPlayer sp) || sp.isSpectator()) return;
        // The container id must resolve through ControlAuthority to a block-entity menu over an
        // RBMK numitron; otherwise the packet is dropped without error.
        if (!(ControlAuthority.openMenu(sp, containerId) instanceof BlockEntityMenu<?> menu) || !(menu.blockEntity() instanceof BlockEntityRBMKNumitron numitron)) return;
        numitron.configureDisplay(0, active0, polling0, shorten0, leadingZeroes0, label0, channel0);
        numitron.configureDisplay(1, active1, polling1, shorten1, leadingZeroes1, label1, channel1);
        // Called after both displays are configured, marking the block entity as changed so
        // Minecraft saves the new state.
        numitron.setChanged();
    }

    /**
     * Supplies per-display values to encode, which queries indices 0 and 1.
     */
    public interface Displays {
        boolean active(int index);

        boolean polling(int index);

        boolean shorten(int index);

        boolean leadingZeroes(int index);

        String label(int index);

        String channel(int index);
    }
}
