/*
 * Sends an anvil crafting request, naming a recipe and a one-bit mode for a container id, in a
 * variable-length server-action payload. On receipt it passes the decoded values to
 * ServerActions.anvilCraft for any server player. The body is a 2-byte header with the 5-bit
 * variant and containerId - 1 in bits 5..11, then the recipe name as a varint byte count and its
 * bytes, then a final byte whose low bit is the mode. Both ends apply the same ranges: container
 * ids 1..100 and mode 0 or 1.
 */
package com.selnera.packet.layout;

import com.selnera.lib.internal.UnsafeHolder;
import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.action.ServerActions;
import com.selnera.packet.codec.PacketValues;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import net.minecraft.server.level.ServerPlayer;

public final class AnvilCraftLayout {
    public static final int VARIANT = 1;
    public static final int VARIANT_BITS = 5;
    public static final int MIN_BODY_BYTES = 4;
    public static final int MAX_BODY_BYTES = 32767;

    private AnvilCraftLayout() {
    }

    public static EncodedPayload encode(int containerId, String recipeName, int mode) {
        // The byte length of recipeName sets the body size. For example, "ab" gives 2, so the body
        // is 3 + 1 + 2 = 6 bytes.
        int recipeNameBytes = PacketValues.utf8Length(recipeName, 2097151, 2097151);

        if (((containerId - 1) & 0xFFFFFFFFL) > 99L) throw new IllegalArgumentException("Invalid containerId");
        // The unsigned comparison lets only 0 and 1 through; -1 becomes 0xFFFFFFFF and fails.
        if ((mode & 0xFFFFFFFFL) > 1L) throw new IllegalArgumentException("Invalid mode");
        long bodyBytesWide = 3L + (PacketValues.varIntSize(recipeNameBytes) + recipeNameBytes);
        if (bodyBytesWide > MAX_BODY_BYTES) {
            throw new EncoderException("Packet exceeds frame limit");
        }
        int bodyBytes = (int) bodyBytesWide;
        EncodedPayload payload = EncodedPayload.allocate(PacketFamilyServerActions.TYPE, bodyBytes, MAX_BODY_BYTES, false, false, false);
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

            // Variant and container id, then the length-prefixed recipe name, then a trailing mode byte
            UnsafeHolder.U.putShort(baseObj, baseAddr, (short)(VARIANT | (containerIdBits << 5)));
            // putUtf8 returns the address just past the string, which is where the mode byte is
            // placed.
            long recipeNameEnd = PacketValues.putUtf8(baseObj, baseAddr + 2, recipeName, recipeNameBytes);
            UnsafeHolder.U.putByte(baseObj, recipeNameEnd, (byte)mode);
            encodedBuffer.writerIndex(bufferStart + bodyBytes);
            return payload;
        } catch (Throwable encodingFailure) {
            payload.release();
            throw encodingFailure;
        }
    }

    static void receiveFields(ByteBuf decodedBuffer, PayloadHandlerContext context, Object baseObj, long baseAddr, int bufferStart, int bodyBytes) {
        // The minimum is the 2-byte header, a 1-byte varint for an empty name, and the mode byte.
        if (bodyBytes < MIN_BODY_BYTES) {
            throw new DecoderException("Invalid packet length");
        }
        long bodyLimit = baseAddr + bodyBytes;

        long containerIdWord = UnsafeHolder.U.getShort(baseObj, baseAddr) & 0xFFFFL;

        long containerIdBits = (containerIdWord >>> 5) & 0x7FL;
        if (containerIdBits > 99L) throw new DecoderException("Invalid containerId");
        int containerId = (int)(containerIdBits + 1L);
        // Bits 12..15 of the header are padding and must be zero.
        if (containerIdWord >>> 12 != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }

        int recipeNameBytes = PacketValues.getVarInt(baseObj, baseAddr + 2, bodyLimit);
        long recipeNameAddr = baseAddr + 2 + PacketValues.varIntSize(recipeNameBytes);
        // Masking makes negative counts fail along with counts above 2097151. The second test
        // stops the text from running past the body.
        if ((recipeNameBytes & 0xFFFFFFFFL) > 2097151L || recipeNameBytes > bodyLimit - recipeNameAddr) throw new DecoderException("Invalid text length");
        String recipeName = PacketValues.getUtf8(baseObj, recipeNameAddr, recipeNameBytes, 2097151);
        long recipeNameEnd = recipeNameAddr + recipeNameBytes;

        // Exactly one byte, the mode, must follow the name; a missing or extra byte fails here.
        if (bodyLimit - recipeNameEnd != 1L) {
            throw new DecoderException("Invalid packet tail length");
        }
        long modeWord = UnsafeHolder.U.getByte(baseObj, recipeNameEnd) & 0xFFL;
        int mode = (int)(modeWord & 1L);
        // Only bit 0 holds the mode; any higher bit set is rejected.
        if (modeWord >>> 1 != 0L) {
            throw new DecoderException("Nonzero packet padding");
        }

        // No spectator or open-menu check is made here; every server player's request is
        // forwarded.
        if (context.player() instanceof ServerPlayer player) ServerActions.anvilCraft(player, containerId, recipeName, mode);
    }
}
