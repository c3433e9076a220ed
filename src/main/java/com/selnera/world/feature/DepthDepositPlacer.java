/*
 * Generates deep ore deposits: a chance roll per chunk picks a center near a base height, then
 * every host or bedrock block within a sphere becomes ore near the middle or filler toward the
 * edge. overworld and nether differ only in base height, host block and filler, and both use a
 * vertical spread of three. generateSphere and isHost are public for direct use.
 */
package com.selnera.world.feature;

import com.selnera.blocks.ModOreBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Deep ore deposits: a sphere with an ore core of radius size * fill, surrounded
 * by a depth-stone shell up to the full size, placed only into host blocks or bedrock.
 */
public final class DepthDepositPlacer {
    /**
     * Static helpers only; never instantiated.
     */
    private DepthDepositPlacer() {}

    public static void overworld(WorldGenLevel level, RandomSource rand, int chunkMinX, int chunkMinZ,
                                 int size, double fill, BlockState ore, int chance) {
        // The center lands on one of the three lowest y levels of the world.
        generate(level, rand, chunkMinX, chunkMinZ, level.getMinY(), 3, size, fill, ore,
                Blocks.STONE.defaultBlockState(),
                ModOreBlocks.stone_depth.get().defaultBlockState(), chance);
    }

    public static void nether(WorldGenLevel level, RandomSource rand, int chunkMinX, int chunkMinZ,
                              int yBase, int size, double fill, BlockState ore, int chance) {
        generate(level, rand, chunkMinX, chunkMinZ, yBase, 3, size, fill, ore,
                Blocks.NETHERRACK.defaultBlockState(),
                ModOreBlocks.stone_depth_nether.get().defaultBlockState(), chance);
    }

    private static void generate(WorldGenLevel level, RandomSource rand, int chunkMinX, int chunkMinZ, int yMin, int yDev,
                                 int size, double fill, BlockState ore, BlockState genTarget, BlockState filler, int chance) {
        // One deposit per chance chunks on average; a chance of 0 or less never generates.
        if (chance <= 0 || rand.nextInt(chance) != 0) return;
        int cx = chunkMinX + rand.nextInt(16);
        // yDev 3 yields offsets 0, 1 or 2.
        int cy = yMin + rand.nextInt(yDev);
        int cz = chunkMinZ + rand.nextInt(16);
        generateSphere(level, rand, cx, cy, cz, size, fill, ore, genTarget, filler);
    }

    /** A stone target also accepts deepslate as host. */
    public static boolean isHost(BlockState current, BlockState genTarget) {
        if (current.is(genTarget.getBlock())) return true;
        // Deepslate counts as a host only when the target is stone.
        return genTarget.is(Blocks.STONE) && current.is(Blocks.DEEPSLATE);
    }

    public static void generateSphere(WorldGenLevel level, RandomSource rand, int cx, int cy, int cz,
                                      int size, double fill, BlockState ore, BlockState genTarget, BlockState filler) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Blocks on the bottom layer and more than 126 levels above the bottom are never touched.
        int floor = level.getMinY() + 1;
        int ceiling = Math.min(level.getMaxY(), level.getMinY() + 126);
        for (int x = cx - size; x <= cx + size; x++) {
            int dx = x - cx;
            for (int y = cy - size; y <= cy + size; y++) {
                if (y < floor || y > ceiling) continue;
                int dy = y - cy;
                for (int z = cz - size; z <= cz + size; z++) {
                    int dz = z - cz;
                    pos.set(x, y, z);
                    // Positions in chunks the level does not have available are skipped, so a
                    // sphere near a chunk edge may be cut off.
                    if (!level.hasChunk(x >> 4, z >> 4)) continue;
                    BlockState current = level.getBlockState(pos);
                    // Bedrock is replaced as well as host blocks; everything else keeps its state.
                    if (!(current.is(Blocks.BEDROCK) || isHost(current, genTarget))) continue;
                    // boundary jitter: r + nextInt(2) against size*fill and size
                    double len = Math.sqrt((double) dx * dx + (double) dy * dy + (double) dz * dz);
                    // Each test adds its own 0 or 1, roughening both edges. With size 5 and fill
                    // 0.5 the core limit is 2.5: a block at distance 2 becomes ore on a 0 draw and
                    // otherwise gets a fresh draw against 5 and becomes filler; a block at
                    // distance 5 becomes filler only on a 0 draw.
                    if (len + rand.nextInt(2) < size * fill) {
                        level.setBlock(pos, ore, 2 | 16);
                    } else if (len + rand.nextInt(2) <= size) {
                        level.setBlock(pos, filler, 2 | 16);
                    }
                }
            }
        }
    }
}
