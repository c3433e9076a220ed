/*
 * Encodes and decodes the settings of two RBMK levers carried in one control packet. encode walks
 * both levers through the Levers view twice: once to size the body in bits, then again to write a
 * variant/container header and, per lever, a flags byte and four length-prefixed UTF-8 strings.
 * receiveFields reads the same sequence back with a bounds check on every length and requires the
 * body to end exactly after the second lever. Only then does it apply both levers to the block
 * entity behind the sender's open menu.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.rbmk.BlockEntityRBMKLever;
import com.selnera.inventory.container.BlockEntityMenu;
import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.ControlAuthority;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import net.minecraft.server.level.ServerPlayer;

public final class RBMKLeverSettingsLayout {

    public static final int VARIANT = 17;

    public static final int VARIANT_BITS = 8;

    public static final int MIN_BODY_BYTES = 11;

    public static final int MAX_BODY_BYTES = 776;

    private RBMKLeverSettingsLayout() {
    }

    /**
     * encode queries this view for rows 0 and 1 and calls each text getter twice, once for sizing
     * and once for writing, so each getter must return the same string both times.
     */
    public interface Levers {
        boolean active(int i);

        boolean polling(int i);

        String label(int i);

        String channel(int i);

        String commandOn(int i);

        String commandOff(int i);
    }

    /**
     * Only container ids 1 to 100 pass, because subtracting one and comparing unsigned turns zero
     * and negatives into huge values.
     */
    public static EncodedPayload encode(int containerId, Levers levers) {
        if (Integer.toUnsignedLong(containerId - 1) > 99L)
            throw new IllegalArgumentException("Invalid containerId");
        // variant byte plus container id byte
        long bits = 16L;
        // Worked case with all strings empty: bits go 16, then 18 and rounded to 24, plus four
        // one-byte zero lengths to 56; the second lever goes 58, then 64 and 96, giving a 12-byte
        // body.
        for (int i = 0; i < 2; i++) {
            bits++;
            bits++;
            // The strings are byte-aligned, so the two flag bits are rounded up to a full byte,
            // matching the single flags byte the write loop spends.
            bits = (bits + 7L) & ~7L;
            // receiveFields rejects label and channel lengths above 60 bytes and command lengths
            // above 128, the same numbers passed here.
            int textBytes = PacketValues.utf8Length(levers.label(i), 60, 15);
            bits += Byte.SIZE * (PacketValues.varIntSize(textBytes) + textBytes);
            textBytes = PacketValues.utf8Length(levers.channel(i), 60, 15);
            bits += Byte.SIZE * (PacketValues.varIntSize(textBytes) + textBytes);
            textBytes = PacketValues.utf8Length(levers.commandOn(i), 128, 32);
            bits += Byte.SIZE * (PacketValues.varIntSize(textBytes) + textBytes);
            textBytes = PacketValues.utf8Length(levers.commandOff(i), 128, 32);
            bits += Byte.SIZE * (PacketValues.varIntSize(textBytes) + textBytes);
        }
        int bytes = (int) ((bits + 7L) >>> 3);
        EncodedPayload payload = EncodedPayload.allocate(
                PacketFamilyControls.TYPE,
                bytes,
                MAX_BODY_BYTES,
                false,
                false,
                false);
        // If any write throws, the payload is released before the exception propagates, so a
        // half-written buffer is not returned.
        try {
            ByteBuf buffer = payload.buffer();
            final int startIndex = buffer.writerIndex();
            Object base;
            long address;
            // Heap buffers are addressed as their backing array plus the array base offset; direct
            // buffers use a null base and their raw memory address, so the same Unsafe calls serve
            // both.
            if (buffer.hasArray()) {
                base = buffer.array();
                address = UnsafeHolder.BA_BASE + buffer.arrayOffset() + startIndex;
            } else {
                base = null;
                address = buffer.memoryAddress() + startIndex;
            }
            // The variant is in the low byte and containerId - 1 is in the high byte;
            // receiveFields reads the id from the byte after the variant and requires its top bit
            // clear.
            long header = (VARIANT) | ((Integer.toUnsignedLong(containerId - 1)) << 8);
            UnsafeHolder.U.putShort(base, address, (short) (header));
            long offset = address + 2;
            for (int i = 0; i < 2; i++) {
                // Bit 0 is active and bit 1 is polling; the decoder rejects any higher bit.
                long flags = (levers.active(i) ? 1L : 0L) | (levers.polling(i) ? 2L : 0L);
                UnsafeHolder.U.putByte(base, offset, (byte) (flags));
                // putUtf8 returns the address just past what it wrote, which chains the four
                // strings; the +1 skips the flags byte.
                offset = PacketValues.putUtf8(base, offset + 1, levers.label(i));
                offset = PacketValues.putUtf8(base, offset, levers.channel(i));
                offset = PacketValues.putUtf8(base, offset, levers.commandOn(i));
                offset = PacketValues.putUtf8(base, offset, levers.commandOff(i));
            }
            // Commits exactly the size computed in the sizing loop, so that loop and the write
            // loop must stay in step.
            buffer.writerIndex(startIndex + bytes);
            return payload;
        } catch (Throwable thrown) {
            payload.release();
            throw thrown;
        }
    }

    /**
     * The body starts at address with the variant byte; any malformed length, out-of-range id,
     * stray high bit or trailing byte throws DecoderException before the lever is touched.
     */
    static void receiveFields(ByteBuf buffer, PayloadHandlerContext ctx,
            Object base, long address, int startIndex, int bytes) {
        if (bytes < MIN_BODY_BYTES)
            throw new DecoderException("Invalid packet length");
        final long limit = address + bytes;
        long header = (UnsafeHolder.U.getByte(base, address + 1) & 0xFFL);
        long raw = header & 0x7FL;
        if (raw > 99L)
            throw new DecoderException("Invalid containerId");
        int containerId = (int) (raw + 1);
        if ((header >>> 7) != 0)
            throw new DecoderException("Nonzero packet padding");
        long flags = (UnsafeHolder.U.getByte(base, address + 2) & 0xFFL);
        boolean active0 = (flags & 1) != 0;
        boolean polling0 = ((flags >>> 1) & 1) != 0;
        if ((flags >>> 2) != 0)
            throw new DecoderException("Nonzero packet padding");
        // The unsigned comparison also rejects a negative decoded length, and the second test
        // keeps the string inside limit.
        int textBytes = PacketValues.getVarInt(base, address + 3, limit);
        address += 3 + PacketValues.varIntSize(textBytes);
        if (Integer.toUnsignedLong(textBytes) > 60 || textBytes > limit - address)
            throw new DecoderException("Invalid text length");
        String label0 = PacketValues.getUtf8(base, address, textBytes, 15);
        address += textBytes;
        textBytes = PacketValues.getVarInt(base, address, limit);
        address += PacketValues.varIntSize(textBytes);
        if (Integer.toUnsignedLong(textBytes) > 60 || textBytes > limit - address)
            throw new DecoderException("Invalid text length");
        String channel0 = PacketValues.getUtf8(base, address, textBytes, 15);
        address += textBytes;
        textBytes = PacketValues.getVarInt(base, address, limit);
        address += PacketValues.varIntSize(textBytes);
        if (Integer.toUnsignedLong(textBytes) > 128 || textBytes > limit - address)
            throw new DecoderException("Invalid text length");
        String commandOn0 = PacketValues.getUtf8(base, address, textBytes, 32);
        address += textBytes;
        textBytes = PacketValues.getVarInt(base, address, limit);
        address += PacketValues.varIntSize(textBytes);
        if (Integer.toUnsignedLong(textBytes) > 128 || textBytes > limit - address)
            throw new DecoderException("Invalid text length");
        String commandOff0 = PacketValues.getUtf8(base, address, textBytes, 32);
        address += textBytes;
        // The second lever's flags byte is read directly rather than through getVarInt's limit, so
        // its presence is checked first.
        if (limit - address < 1)
            throw new DecoderException("Truncated packet fields");
        flags = (UnsafeHolder.U.getByte(base, address) & 0xFFL);
        boolean active1 = (flags & 1) != 0;
        boolean polling1 = ((flags >>> 1) & 1) != 0;
        if ((flags >>> 2) != 0)
            throw new DecoderException("Nonzero packet padding");
        textBytes = PacketValues.getVarInt(base, address + 1, limit);
        address += 1 + PacketValues.varIntSize(textBytes);
        if (Integer.toUnsignedLong(textBytes) > 60 || textBytes > limit - address)
            throw new DecoderException("Invalid text length");
        String label1 = PacketValues.getUtf8(base, address, textBytes, 15);
        address += textBytes;
        textBytes = PacketValues.getVarInt(base, address, limit);
        address += PacketValues.varIntSize(textBytes);
        if (Integer.toUnsignedLong(textBytes) > 60 || textBytes > limit - address)
            throw new DecoderException("Invalid text length");
        String channel1 = PacketValues.getUtf8(base, address, textBytes, 15);
        address += textBytes;
        textBytes = PacketValues.getVarInt(base, address, limit);
        address += PacketValues.varIntSize(textBytes);
        if (Integer.toUnsignedLong(textBytes) > 128 || textBytes > limit - address)
            throw new DecoderException("Invalid text length");
        String commandOn1 = PacketValues.getUtf8(base, address, textBytes, 32);
        address += textBytes;
        textBytes = PacketValues.getVarInt(base, address, limit);
        address += PacketValues.varIntSize(textBytes);
        if (Integer.toUnsignedLong(textBytes) > 128 || textBytes > limit - address)
            throw new DecoderException("Invalid text length");
        String commandOff1 = PacketValues.getUtf8(base, address, textBytes, 32);
        address += textBytes;
        // Bytes left after the last string are an error, not ignored.
        if (limit != address)
            throw new DecoderException("Unexpected packet tail");
        // Changes apply only for a non-spectator server player whose menu for this id, as
        // ControlAuthority.openMenu returns it, is a block-entity menu over a lever; otherwise the
        // packet is dropped silently.
        if (ctx.player() instanceof ServerPlayer player && player.isSpectator() == false
                && ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> abstractcontainermenu) {
            if (abstractcontainermenu.blockEntity() instanceof BlockEntityRBMKLever lever) {
                int row0 = 0;
                lever.configureLever(row0, active0, polling0, label0, channel0, commandOn0, commandOff0);
                int row1 = 1;
                lever.configureLever(row1, active1, polling1, label1, channel1, commandOn1, commandOff1);
                // setChanged runs once, after both rows are configured, to mark the block entity
                // as modified.
                lever.setChanged();
            }
        }
    }
}
