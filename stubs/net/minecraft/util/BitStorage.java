// Stand-in for Minecraft: net.minecraft.util.BitStorage, which no registry serves. Only what the mod calls.
package net.minecraft.util;

/** A fixed number of values of a fixed bit width, packed into longs. */
public interface BitStorage {
    int getAndSet(int index, int value);

    void set(int index, int value);

    int get(int index);

    long[] getRaw();

    int getSize();

    int getBits();

    BitStorage copy();
}
