package com.selnera.explosion.spiral;

import com.selnera.blocks.ModBlocks;
import com.selnera.blocks.generic.DecoBlockAlt;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Fleija column process: clears the sphere of radius
 * {@code sweep.getRadius()} around the origin one column at a time, top-down.
 * Elb statues are spared.
 */
public final class FleijaColumnProcessor implements ExplosionColumnProcessor {

    public static final FleijaColumnProcessor INSTANCE = new FleijaColumnProcessor();

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();

    private FleijaColumnProcessor() {
    }

    /**
     * Half height of the sphere of radius {@code r} at horizontal column
     * offset (x, z), or -1 if the column lies outside the sphere.
     */
    static int halfHeight(int r, int x, int z) {
        // Outside or on the sphere edge span ≤ 0; at r = 5, (3, 4) gives 0 and is skipped, (3, 3)
        // gives 7 and a half height of 2.
        int span = r * r - x * x - z * z;
        return span <= 0 ? -1 : (int) Math.sqrt(span);
    }

    @Override
    public void column(SpiralExplosion sweep, ServerLevel level, int x, int z) {
        int half = halfHeight(sweep.getRadius(), x, z);
        if (half < 0) return;
        int x1 = sweep.getOriginX() + x;
        int z1 = sweep.getOriginZ() + z;
        // Clipped to the world's vertical limits; a column entirely outside them is skipped below.
        int hi = Math.min(sweep.getOriginY() + half, level.getMaxY());
        // Leave the bottom layer of the world intact.
        int lo = Math.max(sweep.getOriginY() - half + 1, level.getMinY() + 1);
        if (hi < lo) return;
        LevelChunk chunk = level.getChunk(x1 >> 4, z1 >> 4);
        BlockPos.MutableBlockPos pos = sweep.getCursor();
        DecoBlockAlt elb = ModBlocks.STATUE_ELB_F.get();
        for (int y = hi; y >= lo; y--) {
            BlockState state = chunk.getBlockState(pos.set(x1, y, z1));
            // Elb statue blocks survive the clear, as does anything already the default air state.
            if (state == AIR || state.is(elb)) continue;
            level.setBlock(pos, AIR, 3);
        }
    }
}
