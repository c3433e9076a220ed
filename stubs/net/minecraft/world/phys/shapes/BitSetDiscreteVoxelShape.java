// Stand-in for Minecraft: net.minecraft.world.phys.shapes.BitSetDiscreteVoxelShape, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys.shapes;

import java.util.BitSet;

/** A grid of filled cells, sizes x by y by z. */
public final class BitSetDiscreteVoxelShape {
    final int xSize;
    final int ySize;
    final int zSize;
    private final BitSet storage;

    public BitSetDiscreteVoxelShape(int xSize, int ySize, int zSize) {
        this.xSize = xSize;
        this.ySize = ySize;
        this.zSize = zSize;
        this.storage = new BitSet(xSize * ySize * zSize);
    }

    public static BitSetDiscreteVoxelShape withFilledBounds(int xSize, int ySize, int zSize, int x0, int y0, int z0, int x1, int y1, int z1) {
        BitSetDiscreteVoxelShape shape = new BitSetDiscreteVoxelShape(xSize, ySize, zSize);
        for (int x = x0; x < x1; x++) for (int y = y0; y < y1; y++) for (int z = z0; z < z1; z++) shape.fill(x, y, z);
        return shape;
    }

    public void fill(int x, int y, int z) { storage.set((x * ySize + y) * zSize + z); }
    public boolean isFull(int x, int y, int z) { return storage.get((x * ySize + y) * zSize + z); }
}
