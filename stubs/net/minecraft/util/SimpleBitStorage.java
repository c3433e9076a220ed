// Stand-in for Minecraft: net.minecraft.util.SimpleBitStorage, which no registry serves. Only what the mod calls.
package net.minecraft.util;

/** Bit storage with as many whole values per long as fit (none spans two longs). */
public class SimpleBitStorage implements BitStorage {
    private final long[] data;
    private final int bits;
    private final long mask;
    private final int size;
    private final int valuesPerLong;

    public SimpleBitStorage(int bits, int size) { this(bits, size, (long[]) null); }

    public SimpleBitStorage(int bits, int size, long[] data) {
        if (bits < 1 || bits > 32) throw new IllegalArgumentException("Bits must be in 1..32: " + bits);
        this.bits = bits;
        this.size = size;
        this.mask = (1L << bits) - 1L;
        this.valuesPerLong = 64 / bits;
        int length = (size + valuesPerLong - 1) / valuesPerLong;
        if (data != null && data.length != length) throw new IllegalArgumentException("Invalid length given for storage, got: " + data.length + " but expected: " + length);
        this.data = data != null ? data : new long[length];
    }

    public SimpleBitStorage(int bits, int size, int[] values) {
        this(bits, size);
        for (int i = 0; i < values.length; i++) set(i, values[i]);
    }

    private int cellIndex(int index) { return index / valuesPerLong; }

    private int shift(int index) { return (index - cellIndex(index) * valuesPerLong) * bits; }

    @Override
    public int getAndSet(int index, int value) {
        int old = get(index);
        set(index, value);
        return old;
    }

    @Override
    public void set(int index, int value) {
        int cell = cellIndex(index), shift = shift(index);
        // Unlike Minecraft, which throws for an index outside 0..size-1 or a value over the mask,
        // nothing is checked here. Only the value's low bits are kept, so 17 in 4 bits is stored
        // as 1.
        data[cell] = data[cell] & ~(mask << shift) | ((long) value & mask) << shift;
    }

    @Override
    public int get(int index) { return (int) (data[cellIndex(index)] >> shift(index) & mask); }

    @Override
    public long[] getRaw() { return data; }

    @Override
    public int getSize() { return size; }

    @Override
    public int getBits() { return bits; }

    @Override
    public SimpleBitStorage copy() { return new SimpleBitStorage(bits, size, data.clone()); }
}
