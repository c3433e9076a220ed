/*
 * Carries a radio-torch receiver's settings: one channel string and sixteen indexed mapping texts,
 * addressed to a menu container id. encode first sizes the body from each string's UTF-8 length
 * plus its varint length prefix, then writes a two-byte header and the strings in order straight
 * into buffer memory. receiveFields walks the same order and checks every length against its limit
 * and the bytes left. Only once the body ends exactly at the packet end does it apply the sixteen
 * mappings and then the channel to the receiver behind the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchReceiver;
import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchReceiverSettingsLayout {
    public static final int VARIANT = 104;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 19;
    public static final int MAX_BODY_BYTES = 2160;

    /**
     * Supplies the mapping texts for indexes 0 to 15. encode calls entry twice for each index,
     * once to size the body and once to write it, so it must return the same string both times or
     * the written bytes would not match the committed length.
     */
    public interface Mapping {
        String entry(int index);
    }

    private RadioTorchReceiverSettingsLayout() {}

    public static EncodedPayload encode(
            int containerId,
            String channel,
            Mapping mapping
    ) {
        // The channel's byte length is computed before the id check. The decoder rejects a channel
        // longer than 60 bytes.
        int channelBytes = PacketValues.utf8Length(channel, 60, 15);
        if ((((long)(containerId - 1) & 0xffff_ffffL) > 99L)) throw new IllegalArgumentException("Invalid containerId");
        // Sixteen bits cover the two header bytes: the variant byte and the container byte.
        long bodyBits = 16L;
        bodyBits += 8L * ((long)PacketValues.varIntSize(channelBytes) + (long)channelBytes);
        for (int i = 0; i < 16; i++) {
            int textBytes = PacketValues.utf8Length(mapping.entry(i), 128, 32);
            bodyBits += 8L * ((long)PacketValues.varIntSize(textBytes) + (long)textBytes);
        }
        // Rounds bits up to whole bytes, which is exact here because every field is byte sized.
        // With an empty channel and sixteen empty texts, each with a one-byte prefix, the body is
        // 2 + 17 = 19 bytes, matching MIN_BODY_BYTES.
        int payloadBytes = (int)((bodyBits + 7L) >>> 3);
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, payloadBytes, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf out = payload.buffer();
            int start = out.writerIndex();
            Object base;
            long address;
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + start;
            } else {
                base = null;
                address = out.memoryAddress() + start;
            }
            long word = 0L;
            // containerId - 1 goes in bits 8-14. Bit 15 stays zero because the decoder treats it
            // as padding that must be clear. For example, id 1 gives the word 0x0068, with variant
            // 104 in the low byte.
            word = (word & ~(0x7fL << 8)) | ((((long)(containerId - 1)) & 0x7fL) << 8);
            UnsafeHolder.U.putShort(base, address, (short)(0x68L | word));
            // The strings start right after the header, the channel first and then entries 0 to
            // 15, which is the order receiveFields reads them.
            address += 2L;
            address = PacketValues.putUtf8(base, address, channel, channelBytes);
            for (int i = 0; i < 16; i++) {
                address = PacketValues.putUtf8(base, address, mapping.entry(i));
            }
            // Commits the precomputed length, because the raw writes do not move the writer index.
            out.writerIndex(start + payloadBytes);
            return payload;
        } catch (Throwable throwable) {
            payload.release();
            throw throwable;
        }
    }

    static void receiveFields(
            ByteBuf in,
            PayloadHandlerContext context,
            Object base,
            long address,
            int readableBytes,
            int packetBytes
    ) {
        // 19 bytes is the smallest valid body: the header plus seventeen empty strings. Anything
        // shorter cannot hold every length prefix.
        if (packetBytes < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        long pos = address + 2L;
        long packetEnd = address + packetBytes;
        // Only the second header byte is read; the variant in the first byte is not checked again
        // in this method.
        long word = UnsafeHolder.U.getByte(base, address + 1L) & 0xffL;
        long containerId = ((word >>> 0) & 0x7fL);
        if (containerId > 99L) throw new DecoderException("Invalid containerId");
        int containerIdInt = (int)(containerId + 1L);
        // Bit 7 of this byte is bit 15 of the encoded word, which encode never sets, so a set bit
        // marks a malformed packet.
        if (((word >>> 7) != 0L)) throw new DecoderException("Nonzero packet padding");

        // The varint read is bounded by packetEnd. The cursor then moves by the varint size of the
        // decoded value.
        int channelBytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(channelBytes);
        // Reading the length as unsigned rejects negative values together with anything over 60,
        // and the second test keeps the string inside the packet. For example, a length of 10 with
        // 8 bytes left fails.
        if (((channelBytes & 0xffff_ffffL) > 60L) || channelBytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String channel = PacketValues.getUtf8(base, pos, channelBytes, 15);
        pos += (long)channelBytes;
        // Each of the sixteen mapping texts repeats the channel's steps with a 128-byte limit and
        // 32 passed to getUtf8, and each starts where the previous one ended.
        int text0Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text0Bytes);
        if (((text0Bytes & 0xffff_ffffL) > 128L) || text0Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text0 = PacketValues.getUtf8(base, pos, text0Bytes, 32);
        pos += (long)text0Bytes;
        int text1Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text1Bytes);
        if (((text1Bytes & 0xffff_ffffL) > 128L) || text1Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text1 = PacketValues.getUtf8(base, pos, text1Bytes, 32);
        pos += (long)text1Bytes;
        int text2Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text2Bytes);
        if (((text2Bytes & 0xffff_ffffL) > 128L) || text2Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text2 = PacketValues.getUtf8(base, pos, text2Bytes, 32);
        pos += (long)text2Bytes;
        int text3Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text3Bytes);
        if (((text3Bytes & 0xffff_ffffL) > 128L) || text3Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text3 = PacketValues.getUtf8(base, pos, text3Bytes, 32);
        pos += (long)text3Bytes;
        int text4Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text4Bytes);
        if (((text4Bytes & 0xffff_ffffL) > 128L) || text4Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text4 = PacketValues.getUtf8(base, pos, text4Bytes, 32);
        pos += (long)text4Bytes;
        int text5Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text5Bytes);
        if (((text5Bytes & 0xffff_ffffL) > 128L) || text5Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text5 = PacketValues.getUtf8(base, pos, text5Bytes, 32);
        pos += (long)text5Bytes;
        int text6Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text6Bytes);
        if (((text6Bytes & 0xffff_ffffL) > 128L) || text6Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text6 = PacketValues.getUtf8(base, pos, text6Bytes, 32);
        pos += (long)text6Bytes;
        int text7Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text7Bytes);
        if (((text7Bytes & 0xffff_ffffL) > 128L) || text7Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text7 = PacketValues.getUtf8(base, pos, text7Bytes, 32);
        pos += (long)text7Bytes;
        int text8Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text8Bytes);
        if (((text8Bytes & 0xffff_ffffL) > 128L) || text8Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text8 = PacketValues.getUtf8(base, pos, text8Bytes, 32);
        pos += (long)text8Bytes;
        int text9Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text9Bytes);
        if (((text9Bytes & 0xffff_ffffL) > 128L) || text9Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text9 = PacketValues.getUtf8(base, pos, text9Bytes, 32);
        pos += (long)text9Bytes;
        int text10Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text10Bytes);
        if (((text10Bytes & 0xffff_ffffL) > 128L) || text10Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text10 = PacketValues.getUtf8(base, pos, text10Bytes, 32);
        pos += (long)text10Bytes;
        int text11Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text11Bytes);
        if (((text11Bytes & 0xffff_ffffL) > 128L) || text11Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text11 = PacketValues.getUtf8(base, pos, text11Bytes, 32);
        pos += (long)text11Bytes;
        int text12Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text12Bytes);
        if (((text12Bytes & 0xffff_ffffL) > 128L) || text12Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text12 = PacketValues.getUtf8(base, pos, text12Bytes, 32);
        pos += (long)text12Bytes;
        int text13Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text13Bytes);
        if (((text13Bytes & 0xffff_ffffL) > 128L) || text13Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text13 = PacketValues.getUtf8(base, pos, text13Bytes, 32);
        pos += (long)text13Bytes;
        int text14Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text14Bytes);
        if (((text14Bytes & 0xffff_ffffL) > 128L) || text14Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text14 = PacketValues.getUtf8(base, pos, text14Bytes, 32);
        pos += (long)text14Bytes;
        int text15Bytes = PacketValues.getVarInt(base, pos, packetEnd);
        pos += PacketValues.varIntSize(text15Bytes);
        if (((text15Bytes & 0xffff_ffffL) > 128L) || text15Bytes > (int)(packetEnd - pos)) throw new DecoderException("Invalid text length");
        String text15 = PacketValues.getUtf8(base, pos, text15Bytes, 32);
        pos += (long)text15Bytes;
        // Requiring the cursor to land exactly on packetEnd rejects trailing bytes that no field
        // accounts for.
        if (packetEnd != pos) throw new DecoderException("Unexpected packet tail");

        // No setter runs until every field has decoded, so a malformed packet leaves the receiver
        // unchanged. Valid packets from non-server or spectating players, or for another kind of
        // menu or radio, are ignored without an error.
        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerIdInt) instanceof RadioTorchMenu menu) || !(menu.radio() instanceof TileEntityRadioTorchReceiver rtr)) return;
        // Mappings are stored by index 0 to 15, in the order they arrived.
        rtr.setMapping(0, text0);
        rtr.setMapping(1, text1);
        rtr.setMapping(2, text2);
        rtr.setMapping(3, text3);
        rtr.setMapping(4, text4);
        rtr.setMapping(5, text5);
        rtr.setMapping(6, text6);
        rtr.setMapping(7, text7);
        rtr.setMapping(8, text8);
        rtr.setMapping(9, text9);
        rtr.setMapping(10, text10);
        rtr.setMapping(11, text11);
        rtr.setMapping(12, text12);
        rtr.setMapping(13, text13);
        rtr.setMapping(14, text14);
        rtr.setMapping(15, text15);
        // The channel is set last, after all sixteen mappings are in place.
        rtr.setMappedChannel(channel);
    }

}
