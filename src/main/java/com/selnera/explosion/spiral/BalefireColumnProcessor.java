package com.selnera.explosion.spiral;

import com.selnera.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Balefire column: digs a crater below the surface whose depth falls off
 * towards the edge of the radius, stops at a Schrabidium cluster (turning it to
 * euphemium under balefire one time in ten), and slakes the stone in the
 * {@value #SLAKED_DEPTH} blocks from the crater floor down.
 */
public final class BalefireColumnProcessor implements ExplosionColumnProcessor {

    public static final BalefireColumnProcessor INSTANCE = new BalefireColumnProcessor();

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final int SLAKED_DEPTH = 5;

    private BalefireColumnProcessor() {
    }

    @Override
    public void column(SpiralExplosion sweep, ServerLevel level, int x, int z) {
        int r = sweep.getRadius();
        // Falloff from the edge: f = floor(r - distance); at r = 20 the column at (12, 16) is 20
        // away, giving 0, so it and everything farther out are left alone.
        int f = (int) (r - Math.sqrt(x * x + z * z));
        if (f <= 0) return;

        int x1 = sweep.getOriginX() + x;
        int z1 = sweep.getOriginZ() + z;
        BlockPos.MutableBlockPos pos = sweep.getCursor();
        int low = level.getMinY();
        int high = level.getHeight(Heightmap.Types.WORLD_SURFACE, x1, z1);
        LevelChunk chunk = null;
        int y1 = low;
        // With an empty column chunk stays null, but y1 == low and y0 == low, so the dig loop
        // never runs and never touches it.
        if (high > low) {
            chunk = level.getChunk(x1 >> 4, z1 >> 4);
            // The heightmap gives one above the top non-air block; the crater starts at the
            // topmost light-blocking block instead, so glass or leaves above it are skipped.
            y1 = surface(chunk, pos, x1, high - 1, z1, low);
        }

        int span = (int) (10.0 + 0.25 * r);
        // Depth scales with f/r plus a sine ripple of up to two blocks; at r = 40, span is 20 and
        // the centre (f = 40) digs about 20 + 2·sin(8) ≈ 21 blocks.
        int delta = (int) (span * f / r + 2.0 * Math.sin(0.15 * f + 2.0));
        // Clamped so the crater floor never goes below the minimum build height.
        int y0 = Math.max(y1 - delta, low);
        RandomSource random = level.getRandom();
        Block schrabidium = ModBlocks.BLOCK_SCHRABIDIUM_CLUSTER.get();
        BlockState fire = ModBlocks.BALEFIRE.get().defaultBlockState();

        // Digs from y1 down to y0 + 1; y0 itself is the floor and is kept.
        for (int y = y1; y > y0; y--) {
            BlockState state = chunk.getBlockState(pos.set(x1, y, z1));
            // A Schrabidium cluster stops the column; one time in ten it turns
            // to euphemium with balefire placed above it.
            if (state.is(schrabidium)) {
                if (random.nextInt(10) == 0) {
                    level.setBlock(pos.set(x1, y + 1, z1), fire, 3);
                    level.setBlock(pos.set(x1, y, z1), euphemium(state), 3);
                }
                return;
            }
            // Identity check works because AIR is the shared default state; other air variants are
            // still set to AIR.
            if (state == AIR) continue;
            level.setBlock(pos, AIR, 3);
        }

        // One time in ten, place balefire above the crater floor and convert a
        // cluster at the floor itself.
        if (random.nextInt(10) == 0) {
            level.setBlock(pos.set(x1, y0 + 1, z1), fire, 3);
            BlockState floor = level.getBlockState(pos.set(x1, y0, z1));
            if (floor.is(schrabidium)) {
                level.setBlock(pos, euphemium(floor), 3);
            }
        }

        BlockState slaked = ModBlocks.SELLAFIELD_SLAKED.get().defaultBlockState();
        // Covers y0 down to y0 - 4, the floor included; reads at or below the minimum build height
        // return whatever the level reports there.
        for (int y = y0; y > y0 - SLAKED_DEPTH; y--) {
            if (slakes(level.getBlockState(pos.set(x1, y, z1)))) {
                level.setBlock(pos, slaked, 3);
            }
        }
    }

    /**
     * Y just above the highest light-blocking block in the column at (x, z),
     * or the minimum build height if there is none.
     */
    public static int surface(Level level, BlockPos.MutableBlockPos pos, int x, int z) {
        int low = level.getMinY();
        int high = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
        return high > low ? surface(level.getChunk(x >> 4, z >> 4), pos, x, high - 1, z, low) : low;
    }

    private static int surface(LevelChunk chunk, BlockPos.MutableBlockPos pos, int x, int from, int z, int low) {
        for (int y = from; y >= low; y--) {
            if (chunk.getBlockState(pos.set(x, y, z)).getLightDampening() > 0) {
                return y + 1;
            }
        }
        return low;
    }

    public static boolean slakes(BlockState state) {
        return state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(Blocks.CALCITE)
                || state.is(Blocks.DRIPSTONE_BLOCK)
                || state.is(Blocks.SULFUR)
                || state.is(Blocks.CINNABAR)
                || state.is(Blocks.SMOOTH_BASALT);
    }

    /**
     * Keeps the cluster's axis; the source state must carry the AXIS property.
     */
    private static BlockState euphemium(BlockState schrabidium) {
        return ModBlocks.BLOCK_EUPHEMIUM_CLUSTER.get().defaultBlockState()
                .setValue(BlockStateProperties.AXIS,
                        schrabidium.getValue(BlockStateProperties.AXIS));
    }
}
