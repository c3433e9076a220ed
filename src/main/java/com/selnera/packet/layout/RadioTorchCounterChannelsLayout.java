/*
 * Builds and parses a variable-length control packet that carries three channel strings for a
 * radio torch counter. encode checks the container id and sizes the body from each string's varint
 * length prefix plus its UTF-8 bytes. It then writes a two-byte header and the strings straight
 * into the buffer's memory and returns the filled payload. receiveFields reads the same header and
 * the three strings in order, and requires the body to end exactly after the third string. Only
 * then does it apply all three channels to the counter behind the player's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.network.TileEntityRadioTorchCounter;
import com.selnera.inventory.container.RadioCounterMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RadioTorchCounterChannelsLayout {
    public static final int VARIANT = 129;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 5;
    public static final int MAX_BODY_BYTES = 130;

    private RadioTorchCounterChannelsLayout() {
    }

    public static EncodedPayload encode(int containerId, RadioTorchCounterChannelsLayout.Channels channels) {
        // Subtracting one and comparing as unsigned admits only ids 1 to 100; id 0 wraps to
        // 0xFFFFFFFF and is rejected just as 101 is.
        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) {
            throw new IllegalArgumentException("Invalid containerId");
        }
        // Start with the 16 header bits; each channel adds its length prefix and its UTF-8 bytes,
        // so bits stays a multiple of 8 and the round-up below is exact.
        long bits = 16L;
        for (int i = 0; i < 3; i++) {
            int len = PacketValues.utf8Length(channels.channel(i), 40, 10);
            bits += 8L * (PacketValues.varIntSize(len) + len);
        }
        // With three empty channels this is 16 + 3 * 8 = 40 bits, i.e. 5 bytes, matching
        // MIN_BODY_BYTES.
        int length = (int) ((bits + 7L) >>> 3);
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, length, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf out = payload.buffer();
            int start = out.writerIndex();
            Object base;
            long address;
            // Heap buffers are addressed as the backing array plus the array base offset, and
            // direct buffers by raw address with a null base, the two forms Unsafe accepts.
            if (out.hasArray()) {
                base = out.array();
                address = UnsafeHolder.BA_BASE + out.arrayOffset() + start;
            } else {
                base = null;
                address = out.memoryAddress() + start;
            }
            // low byte: variant, next 7 bits: containerId - 1
            long w = ((long) (containerId - 1) << 8) | 129L;
            // For containerId 5 the header is 4 << 8 | 129 = 1153; the short cast keeps all 16
            // bits.
            UnsafeHolder.U.putShort(base, address, (short) w);
            long cursor = address + 2L;
            for (int i = 0; i < 3; i++) {
                // channel(i) is called again here after the sizing loop, so an implementation must
                // return the same string both times or the bytes written will not match length.
                cursor = PacketValues.putUtf8(base, cursor, channels.channel(i));
            }
            // The Unsafe writes do not move the ByteBuf indices, so the writer index is advanced
            // by hand; without this step the body would read as empty.
            out.writerIndex(start + length);
            return payload;
        } catch (Throwable t) {
            // Any failure releases the freshly allocated payload before rethrowing, so its buffer
            // is not leaked.
            payload.release();
            throw t;
        }
    }

    static void receiveFields(ByteBuf buf,
                              PayloadHandlerContext ctx,
                              Object base,
                              long address,
                              int start,
                              int packetLength) {
        // Shorter bodies cannot hold the header plus three length prefixes.
        if (packetLength < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long cursor = address;
        long payload = address + packetLength;
        {
            // Only the second header byte is read: its low 7 bits hold containerId - 1, and its
            // top bit must be zero.
            long word = UnsafeHolder.U.getByte(base, cursor + 1L) & 0xFFL;
            long rawField = word & 0x7FL;
            if (rawField > 99L) {
                throw new DecoderException("Invalid containerId");
            }
            int containerId = (int) (1L + rawField);
            long padding = word >>> 7;
            if (padding != 0L) {
                throw new DecoderException("Nonzero packet padding");
            }
            cursor += 2L;
            int length1 = PacketValues.getVarInt(base, cursor, payload);
            cursor += PacketValues.varIntSize(length1);
            // The unsigned compare rejects negative lengths as well as lengths over 40, and the
            // second test keeps the string inside the body; the same pair guards each channel.
            if ((length1 & 0xFFFFFFFFL) > 40 || length1 > payload - cursor) {
                throw new DecoderException("Invalid text length");
            }
            String channel0 = PacketValues.getUtf8(base, cursor, length1, 10);
            cursor += length1;
            int length2 = PacketValues.getVarInt(base, cursor, payload);
            cursor += PacketValues.varIntSize(length2);
            if ((length2 & 0xFFFFFFFFL) > 40 || length2 > payload - cursor) {
                throw new DecoderException("Invalid text length");
            }
            String channel1 = PacketValues.getUtf8(base, cursor, length2, 10);
            cursor += length2;
            int length3 = PacketValues.getVarInt(base, cursor, payload);
            cursor += PacketValues.varIntSize(length3);
            if ((length3 & 0xFFFFFFFFL) > 40 || length3 > payload - cursor) {
                throw new DecoderException("Invalid text length");
            }
            String channel2 = PacketValues.getUtf8(base, cursor, length3, 10);
            cursor += length3;
            // Every byte must be consumed; trailing data rejects the whole packet.
            if (payload != cursor) {
                throw new DecoderException("Unexpected packet tail");
            }
            // Nothing is applied until all three strings parse, so a malformed packet changes no
            // channel. Spectators, non-server players, and any menu or block entity of another
            // type turn the packet into a silent no-op.
            if (ctx.player() instanceof ServerPlayer sp && !sp.isSpectator()
                    && ControlAuthority.openMenu(sp, containerId) instanceof RadioCounterMenu menu
                    && menu.counter() instanceof TileEntityRadioTorchCounter counter) {
                counter.setChannel(0, channel0);
                counter.setChannel(1, channel1);
                counter.setChannel(2, channel2);
            }
        }
    }

    /**
     * Supplies the channel strings by index 0 to 2, as read by encode.
     */
    public interface Channels {
        String channel(int index);
    }
}
