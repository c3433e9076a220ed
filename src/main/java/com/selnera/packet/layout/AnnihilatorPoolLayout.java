/*
 * Carries a pool name for an open annihilator menu in a variable-length controls payload, and on
 * receipt sets it on the annihilator behind the sender's menu. The body is a byte holding the
 * variant, a byte holding containerId - 1 in 7 bits, then the string as PacketValues writes it: a
 * varint byte count followed by the bytes. encode computes the exact body size before allocating,
 * and receiveFields requires the string to end exactly at the body end. Senders who are not server
 * players, spectators, and menus that are not block entity menus on an annihilator are ignored.
 */
package com.selnera.packet.layout;

import com.selnera.tileentity.machine.TileEntityMachineAnnihilator;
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

public final class AnnihilatorPoolLayout {
    public static final int VARIANT = 46;
    public static final int VARIANT_BITS = 8;
    public static final int MIN_BODY_BYTES = 3;
    public static final int MAX_BODY_BYTES = 32767;

    private AnnihilatorPoolLayout() {
    }

    public static EncodedPayload encode(int containerId, String pool) {
        // The encoded byte count of pool drives both the body size and the write below. For
        // example, "abc" gives 3 bytes and a 1-byte varint, so the body is 2 + 1 + 3 = 6 bytes.
        int poolBytes = PacketValues.utf8Length(pool, 2097151, 2097151);

        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        long bodyBytesWide = 2L + (PacketValues.varIntSize(poolBytes) + poolBytes);
        // The size is computed as a long, so the frame limit is checked before narrowing to int.
        if (bodyBytesWide > MAX_BODY_BYTES) {
            throw new EncoderException("Packet exceeds frame limit");
        }
        int bodyBytes = (int) bodyBytesWide;
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyControls.TYPE, bodyBytes, MAX_BODY_BYTES, false, false, false);
        try {
            ByteBuf encodedBuffer = payload.buffer();
            int bufferStart = encodedBuffer.writerIndex();
            Object baseObj;
            long baseAddr;
            if (encodedBuffer.hasArray()) {
                baseObj = encodedBuffer.array();
                baseAddr = UnsafeHolder.BA_BASE + encodedBuffer.arrayOffset() + bufferStart;
            } else {
                baseObj = null;
                baseAddr = encodedBuffer.memoryAddress() + bufferStart;
            }
            long containerIdBits = containerId - 1L;

            // Variant and container id in the first two bytes, followed by the length-prefixed string
            UnsafeHolder.U.putShort(baseObj, baseAddr, (short)(VARIANT | (containerIdBits << 8)));
            PacketValues.putUtf8(baseObj, baseAddr + 2, pool, poolBytes);
            encodedBuffer.writerIndex(bufferStart + bodyBytes);
            return payload;
        } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
        }
    }

    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object baseObj, long baseAddr, int bufferStart, int bodyBytes) {
        // The minimum is the 2-byte header plus a 1-byte varint holding 0 for an empty string.
        if (bodyBytes < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long bodyLimit = baseAddr + bodyBytes;

        // Only the second byte is read; the first holds the variant and is not examined here.
        long containerIdWord = UnsafeHolder.U.getByte(baseObj, baseAddr + 1) & 0xFFL;

        long containerIdBits = containerIdWord & 0x7FL;
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int)(containerIdBits + 1L);
        // Bit 7 of the container byte is padding and must be clear.
        if (containerIdWord >>> 7 != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }

        // bodyLimit is passed as the bound for reading the length prefix.
        int poolBytes = PacketValues.getVarInt(baseObj, baseAddr + 2, bodyLimit);
        long poolAddr = baseAddr + 2 + PacketValues.varIntSize(poolBytes);
        // Masking makes a negative decoded count look huge, so both negatives and counts above
        // 2097151 fail. The second test rejects a count larger than the bytes left after the
        // prefix.
        if ((poolBytes & 0xFFFFFFFFL) > 2097151L || poolBytes > bodyLimit - poolAddr) throw new DecoderException("Invalid text length");
        String pool = PacketValues.getUtf8(baseObj, poolAddr, poolBytes, 2097151);
        long poolEnd = poolAddr + poolBytes;
        // Bytes after the string are rejected, so the body must be exactly header + prefix + text.
        if (bodyLimit != poolEnd) {
            throw new DecoderException("Unexpected packet tail");
        }

        if (!(context.player() instanceof ServerPlayer player) || player.isSpectator()) return;
        if (!(ControlAuthority.openMenu(player, containerId) instanceof BlockEntityMenu<?> menu)) return;
        if (!(menu.blockEntity() instanceof TileEntityMachineAnnihilator receiver)) return;
        receiver.setPool(pool);
    }
}
