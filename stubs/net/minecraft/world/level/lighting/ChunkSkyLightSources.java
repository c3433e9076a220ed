// Stand-in for Minecraft: net.minecraft.world.level.lighting.ChunkSkyLightSources, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.lighting;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;

/** Per column of a chunk, the lowest y that sky light reaches undimmed from above. */
public class ChunkSkyLightSources {
    private final int minY;
    private final int[] lowest = new int[256];

    public ChunkSkyLightSources(LevelHeightAccessor level) {
        this.minY = level.getMinY();
        Arrays.fill(lowest, minY);
    }

    public void fillFrom(ChunkAccess chunk) {
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) lowest[z << 4 | x] = scan(chunk, chunk.getPos().getBlockX(x), chunk.getPos().getBlockZ(z), chunk.getMaxY());
    }

    /** Rescans a column after the block at y changed; true when its lowest source moved. */
    public boolean update(BlockGetter chunk, int x, int y, int z) {
        int i = (z & 15) << 4 | x & 15;
        int worldX = chunk instanceof ChunkAccess c ? c.getPos().getBlockX(x & 15) : x;
        int worldZ = chunk instanceof ChunkAccess c ? c.getPos().getBlockZ(z & 15) : z;
        int updated = scan(chunk, worldX, worldZ, chunk.getMaxY());
        boolean changed = updated != lowest[i];
        lowest[i] = updated;
        return changed;
    }

    private int scan(BlockGetter chunk, int x, int z, int top) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = top; y >= minY; y--) {
            if (chunk.getBlockState(pos.set(x, y, z)).getLightDampening() > 0) return y + 1;
        }
        return minY;
    }

    public int getLowestSourceY(int x, int z) { return lowest[(z & 15) << 4 | x & 15]; }
}
