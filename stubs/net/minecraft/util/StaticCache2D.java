// Stand-in for Minecraft: net.minecraft.util.StaticCache2D, which no registry serves. Only what the mod calls.
package net.minecraft.util;

import java.util.function.Consumer;

/** Values on a square grid of chunk positions around a centre, made up front. */
public class StaticCache2D<T> {
    private final int minX;
    private final int minZ;
    private final int sizeX;
    private final int sizeZ;
    private final Object[] cache;

    public static <T> StaticCache2D<T> create(int centerX, int centerZ, int range, Initializer<T> initializer) {
        return new StaticCache2D<>(centerX - range, centerZ - range, 2 * range + 1, 2 * range + 1, initializer);
    }

    private StaticCache2D(int minX, int minZ, int sizeX, int sizeZ, Initializer<T> initializer) {
        this.minX = minX;
        this.minZ = minZ;
        this.sizeX = sizeX;
        this.sizeZ = sizeZ;
        this.cache = new Object[sizeX * sizeZ];
        for (int x = minX; x < minX + sizeX; x++)
            for (int z = minZ; z < minZ + sizeZ; z++) cache[index(x, z)] = initializer.get(x, z);
    }

    private int index(int x, int z) { return (x - minX) * sizeZ + (z - minZ); }

    public boolean contains(int x, int z) { return x >= minX && x < minX + sizeX && z >= minZ && z < minZ + sizeZ; }

    @SuppressWarnings("unchecked")
    public T get(int x, int z) {
        if (!contains(x, z)) throw new IllegalArgumentException("Requested out of range value (" + x + "," + z + ")");
        return (T) cache[index(x, z)];
    }

    @SuppressWarnings("unchecked")
    public void forEach(Consumer<T> action) { for (Object value : cache) action.accept((T) value); }

    @FunctionalInterface
    public interface Initializer<T> {
        T get(int x, int z);
    }
}
