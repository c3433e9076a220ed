// Stand-in for Minecraft: net.minecraft.world.level.chunk.DataLayer, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk;

/** 4096 light values of 4 bits each, one per block of a section. */
public class DataLayer {
    public static final int SIZE = 2048;
    private final byte[] data;

    public DataLayer() { this(new byte[SIZE]); }

    public DataLayer(byte[] data) {
        if (data.length != SIZE) throw new IllegalArgumentException("DataLayer should be " + SIZE + " bytes, not " + data.length);
        this.data = data;
    }

    private static int index(int x, int y, int z) { return y << 8 | z << 4 | x; }

    public int get(int x, int y, int z) {
        int i = index(x, y, z);
        return data[i >> 1] >> ((i & 1) << 2) & 15;
    }

    public void set(int x, int y, int z, int value) {
        int i = index(x, y, z);
        int shift = (i & 1) << 2;
        data[i >> 1] = (byte) (data[i >> 1] & ~(15 << shift) | (value & 15) << shift);
    }

    public byte[] getData() { return data; }

    public DataLayer copy() { return new DataLayer(data.clone()); }

    public boolean isEmpty() {
        for (byte b : data) if (b != 0) return false;
        return true;
    }
}
