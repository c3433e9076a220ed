// Stand-in for Minecraft: net.minecraft.network.VarInt, which no registry serves. Only what the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** An int written seven bits a byte, low bits first. */
public final class VarInt {
    public static final int MAX_VARINT_SIZE = 5;

    private VarInt() {}

    public static int getByteSize(int value) {
        for (int i = 1; i < MAX_VARINT_SIZE; i++) if ((value & -1 << i * 7) == 0) return i;
        return MAX_VARINT_SIZE;
    }

    public static boolean hasContinuationBit(byte b) { return (b & 0x80) == 0x80; }

    public static int read(ByteBuf buffer) {
        int value = 0;
        int size = 0;
        byte b;
        do {
            b = buffer.readByte();
            value |= (b & 0x7F) << size++ * 7;
            if (size > MAX_VARINT_SIZE) throw new RuntimeException("VarInt too big");
        } while (hasContinuationBit(b));
        return value;
    }

    public static ByteBuf write(ByteBuf buffer, int value) {
        while ((value & -128) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
        return buffer;
    }
}
