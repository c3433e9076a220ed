// Stand-in for Minecraft: net.minecraft.network.VarLong, which no registry serves. Only what the mod calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** A long written seven bits a byte, low bits first. */
public final class VarLong {
    public static final int MAX_VARLONG_SIZE = 10;

    private VarLong() {}

    public static int getByteSize(long value) {
        for (int i = 1; i < MAX_VARLONG_SIZE; i++) if ((value & -1L << i * 7) == 0L) return i;
        return MAX_VARLONG_SIZE;
    }

    public static boolean hasContinuationBit(byte b) { return (b & 0x80) == 0x80; }

    public static long read(ByteBuf buffer) {
        long value = 0L;
        int size = 0;
        byte b;
        do {
            b = buffer.readByte();
            value |= (long) (b & 0x7F) << size++ * 7;
            if (size > MAX_VARLONG_SIZE) throw new RuntimeException("VarLong too big");
        } while (hasContinuationBit(b));
        return value;
    }

    public static ByteBuf write(ByteBuf buffer, long value) {
        while ((value & -128L) != 0L) {
            buffer.writeByte((int) (value & 0x7FL) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte((int) value);
        return buffer;
    }
}
