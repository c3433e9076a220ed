/*
 * Builds and reads the control packet that sets a radio torch sender's channel name and its
 * sixteen mapping strings through the player's open menu. encode first measures every string so it
 * can size the body exactly. It then writes a two-byte header followed by length-prefixed UTF-8
 * strings. receiveFields walks the same sequence, bounds-checking against the body end and
 * rejecting leftover bytes. It applies the values only for a non-spectator server player whose
 * open menu with that id is a RadioTorchMenu backed by a sender, setting all sixteen mappings
 * before the channel.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchSender;
import com.selnera.inventory.container.RadioTorchMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchSenderSettingsLayout {
    public static final int VARIANT = 0x67;
    public static final int VARIANT_BITS = 8;
    /**
     * 19 is the smallest body that decodes: the 2-byte header plus a 1-byte zero length for the
     * channel and for each of the 16 mappings.
     */
    public static final int MIN_BODY_BYTES = 19;
    public static final int MAX_BODY_BYTES = 2160;

    private RadioTorchSenderSettingsLayout() {
    }

    public static EncodedPayload encode(int containerId, String channel, Mapping mapping) {
        // The measured byte count is passed to putUtf8 below; receiveFields rejects channels
        // longer than 60 bytes.
        int channelBytes = PacketValues.utf8Length(channel, 60, 15);
        // Only ids 1 to 100 pass, because the unsigned compare turns 0 into 0xFFFFFFFF.
        if (((long)containerId - 1L & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        long bodyBits = 16L;
        // Each string costs its varint length prefix plus its UTF-8 bytes, so the total is counted
        // in whole bytes.
        bodyBits += 8L * (PacketValues.varIntSize(channelBytes) + (long) channelBytes);
        for (int index = 0; index < 16; ++index) {
            int strBytes = PacketValues.utf8Length(mapping.entry(index), 128, 32);
            bodyBits += 8L * (PacketValues.varIntSize(strBytes) + (long) strBytes);
        }
        // Every term added above is a multiple of 8 bits, so rounding up adds no padding and
        // bodyBytes equals exactly what the writes below produce.
        int bodyBytes = (int)((bodyBits + 7L) >>> 3);
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, bodyBytes, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf buf = payload.buffer();
            int startIndex = buf.writerIndex();
            Object encodeBase;
            long encodeAddress;
            if (buf.hasArray()) {
                encodeBase = buf.array();
                encodeAddress = UnsafeHolder.BA_BASE + (long) buf.arrayOffset() + startIndex;
            } else {
                encodeBase = null;
                encodeAddress = buf.memoryAddress() + (long) startIndex;
            }
            // containerId - 1 is at most 99, so bit 15 of the header stays zero, which
            // receiveFields requires.
            long data = ((long) containerId - 1L);
            data <<= 8;
            data |= VARIANT;
            UnsafeHolder.U.putShort(encodeBase, encodeAddress, (short) data);
            // putUtf8 returns the address just past the string it wrote, so data now serves as the
            // write cursor that chains the sixteen mapping writes.
            data = PacketValues.putUtf8(encodeBase, encodeAddress + 2, channel, channelBytes);
            for (int index = 0; index < 16; ++index) data = PacketValues.putUtf8(encodeBase, data, mapping.entry(index));
            // Setting the writer index from the precomputed size depends on the strings being
            // written with the same byte counts that were measured.
            buf.writerIndex(startIndex + bodyBytes);
            return payload;
        } catch (Throwable failure) {
            payload.release();
            throw failure;
        }
    }

    static void receiveFields(
        ByteBuf buf, PayloadHandlerContext context, Object decodeBase,
        long decodeAddress, int startIndex, int bodyBytes
    ) {
        if (bodyBytes < MIN_BODY_BYTES) throw new DecoderException("Invalid packet length");
        // decodeCeil is the absolute end of the body; every varint read and length check below is
        // bounded by it.
        long decodeCeil = decodeAddress + (long) bodyBytes;
        // Only the second header byte is read: its low 7 bits hold containerId - 1 and its top bit
        // must be zero; the variant byte is not examined here.
        long data = (long)UnsafeHolder.U.getByte(decodeBase, decodeAddress + 1) & 0xFFL;
        int containerId = (int)((data & 0x7F) + 1L);
        if (containerId > 100) throw new DecoderException("Invalid containerId");
        if ((data >>> 7) != 0) throw new DecoderException("Nonzero packet padding");

        int channelBytes = PacketValues.getVarInt(decodeBase, decodeAddress + 2, decodeCeil);
        long decodeI = decodeAddress + 2 + (long) PacketValues.varIntSize(channelBytes);
        // The unsigned compare rejects negative lengths together with those over 60, and the
        // second test rejects a length that would run past the body end.
        if (((long)channelBytes & 0xFFFFFFFFL) > 60 || (long) channelBytes > decodeCeil - decodeI) throw new DecoderException("Invalid text length");
        String channel = PacketValues.getUtf8(decodeBase, decodeI, channelBytes, 15);
        decodeI += (long) channelBytes;
        String[] strEntries = new String[16];
        for (int index = 0; index < 16; ++index) {
            int strBytes = PacketValues.getVarInt(decodeBase, decodeI, decodeCeil);
            decodeI += (long) PacketValues.varIntSize(strBytes);
            // Each mapping gets the same two checks, with a 128-byte cap.
            if (((long)strBytes & 0xFFFFFFFFL) > 128 || (long) strBytes > decodeCeil - decodeI) throw new DecoderException("Invalid text length");
            strEntries[index] = PacketValues.getUtf8(decodeBase, decodeI, strBytes, 32);
            decodeI += (long) strBytes;
        }
        // The channel and the sixteen entries must consume every byte; trailing bytes make the
        // packet invalid rather than being ignored.
        if (decodeCeil != decodeI) throw new DecoderException("Unexpected packet tail");

        if (!(context.player() instanceof ServerPlayer serverPlayer) || serverPlayer.isSpectator()) return;
        if (!(ControlAuthority.openMenu(serverPlayer, containerId) instanceof RadioTorchMenu active)) return;
        if (!(active.radio() instanceof TileEntityRadioTorchSender blockEntity)) return;
        for (int index = 0; index < 16; ++index) blockEntity.setMapping(index, strEntries[index]);
        blockEntity.setMappedChannel(channel);
    }

    /**
     * encode calls entry twice for each index 0 to 15, once to measure and once to write, so it
     * must return the same string both times or the written bytes will not match the precomputed
     * size.
     */
    public interface Mapping {
        String entry(int index);
    }
}
