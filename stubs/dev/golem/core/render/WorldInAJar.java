// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.WorldInAJar, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A small box of block states copied out of a level, drawn away from it. */
public class WorldInAJar {
    public final int sizeX;
    public final int sizeY;
    public final int sizeZ;
    private final BlockState[] blocks;

    public WorldInAJar(int sizeX, int sizeY, int sizeZ) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.blocks = new BlockState[sizeX * sizeY * sizeZ];
        java.util.Arrays.fill(blocks, Blocks.AIR.defaultBlockState());
    }

    /**
     * The non-air blocks of the cube of edge {@code size} about (x, y, z). When that cube holds
     * only air, up to {@code retry} cubes about random points within {@code size} of it are tried.
     */
    public static WorldInAJar fromLevel(Level level, int x, int y, int z, int size, int retry, RandomSource random) {
        WorldInAJar jar = new WorldInAJar(size, size, size);
        for (int attempt = 0; attempt <= retry && jar.isEmpty(); attempt++) {
            BlockPos centre = attempt == 0 ? new BlockPos(x, y, z)
                    : new BlockPos(x + random.nextInt(2 * size + 1) - size, y + random.nextInt(2 * size + 1) - size,
                    z + random.nextInt(2 * size + 1) - size);
            for (int i = 0; i < size; i++)
                for (int j = 0; j < size; j++)
                    for (int k = 0; k < size; k++)
                        jar.setBlock(i, j, k, level.getBlockState(centre.offset(i - size / 2, j - size / 2, k - size / 2)));
        }
        return jar;
    }

    public BlockState getBlock(int x, int y, int z) {
        return blocks[(x * sizeY + y) * sizeZ + z];
    }

    public void setBlock(int x, int y, int z, BlockState state) {
        blocks[(x * sizeY + y) * sizeZ + z] = state;
    }

    /** Only air inside. */
    public boolean isEmpty() {
        for (BlockState state : blocks) if (!state.isAir()) return false;
        return true;
    }
}
