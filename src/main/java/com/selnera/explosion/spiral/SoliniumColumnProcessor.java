/*
 * Hands each block in the column's slice of the sweep's sphere, from top to bottom, to
 * SoliniumBlockConversion together with its current state, reading states from the column's chunk
 * and reusing the sweep's shared cursor.
 */
package com.selnera.explosion.spiral;

import com.selnera.explosion.SoliniumBlockConversion;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

/** Solinium column process: passes every block of the sphere to {@link SoliniumBlockConversion}. */
public final class SoliniumColumnProcessor implements ExplosionColumnProcessor {

    public static final SoliniumColumnProcessor INSTANCE = new SoliniumColumnProcessor();

    private SoliniumColumnProcessor() {
    }

    @Override
    public void column(SpiralExplosion sweep, ServerLevel level, int x, int z) {
        int half = FleijaColumnProcessor.halfHeight(sweep.getRadius(), x, z);
        if (half < 0) return;
        int x1 = sweep.getOriginX() + x;
        int z1 = sweep.getOriginZ() + z;
        // Unlike the Fleija column, the floor may reach the world's minimum Y. For example, origin
        // Y 64 and half height 3 give y 62 to 67.
        int lo = Math.max(sweep.getOriginY() - half + 1, level.getMinY());
        int hi = Math.min(sweep.getOriginY() + half, level.getMaxY());
        // Clamping can empty the range when the sphere lies outside the build height.
        if (hi < lo) return;
        LevelChunk chunk = level.getChunk(x1 >> 4, z1 >> 4);
        BlockPos.MutableBlockPos pos = sweep.getCursor();
        for (int y = hi; y >= lo; y--) {
            pos.set(x1, y, z1);
            SoliniumBlockConversion.apply(level, pos, chunk.getBlockState(pos));
        }
    }
}
