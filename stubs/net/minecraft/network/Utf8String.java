// Stand-in for Minecraft: net.minecraft.network.Utf8String, which no registry serves. Only what the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import java.nio.charset.StandardCharsets;

/** A string written as its UTF-8 length (a VarInt) and bytes. */
public final class Utf8String {
    private Utf8String() {}

    public static String read(ByteBuf buffer, int maxLength) {
        int maxBytes = maxLength * 3;
        int length = VarInt.read(buffer);
        if (length > maxBytes) throw new DecoderException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxBytes + ")");
        if (length < 0) throw new DecoderException("The received encoded string buffer length is less than zero! Weird string!");
        if (length > buffer.readableBytes()) throw new DecoderException("Not enough bytes in buffer, expected " + length + ", but got " + buffer.readableBytes());
        String value = buffer.toString(buffer.readerIndex(), length, StandardCharsets.UTF_8);
        buffer.readerIndex(buffer.readerIndex() + length);
        if (value.length() > maxLength) throw new DecoderException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        return value;
    }

    public static void write(ByteBuf buffer, CharSequence value, int maxLength) {
        if (value.length() > maxLength) throw new EncoderException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) throw new EncoderException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
        VarInt.write(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }
}
