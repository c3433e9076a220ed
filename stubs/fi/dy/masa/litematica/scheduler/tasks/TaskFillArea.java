// Stand-in for Litematica: fi.dy.masa.litematica.scheduler.tasks.TaskFillArea, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.scheduler.tasks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Fills a box of a level with one block state, chunk by chunk. */
public class TaskFillArea extends TaskProcessChunkBase {
    private final BlockPos min;
    private final BlockPos max;
    private final BlockState fillState;

    public TaskFillArea(Level world, BlockPos corner1, BlockPos corner2, BlockState fillState) {
        super("fill_area");
        this.world = world;
        this.min = BlockPos.min(corner1, corner2);
        this.max = BlockPos.max(corner1, corner2);
        this.fillState = fillState;
        addBoxChunks(min, max);
    }

    @Override
    public boolean execute(ProfilerFiller profiler) {
        return processChunks();
    }

    @Override
    protected boolean canProcessChunk(ChunkPos chunk) {
        return isChunkLoaded(chunk);
    }

    @Override
    protected boolean processChunk(ChunkPos chunk) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = min.getY(); y <= max.getY(); y++) {
            for (int z = Math.max(min.getZ(), chunk.getMinBlockZ()); z <= Math.min(max.getZ(), chunk.getMaxBlockZ()); z++) {
                for (int x = Math.max(min.getX(), chunk.getMinBlockX()); x <= Math.min(max.getX(), chunk.getMaxBlockX()); x++) {
                    world.setBlock(pos.set(x, y, z), fillState, Block.UPDATE_CLIENTS);
                }
            }
        }
        return true;
    }
}
