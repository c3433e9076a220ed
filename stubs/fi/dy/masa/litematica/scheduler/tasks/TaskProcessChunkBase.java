// Stand-in for Litematica: fi.dy.masa.litematica.scheduler.tasks.TaskProcessChunkBase, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.scheduler.tasks;

import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.util.SchematicPlacingUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/** A task that works through a set of chunks, each once it can be processed. */
public abstract class TaskProcessChunkBase {
    protected final String name;
    /** The level the task works in. */
    protected @Nullable Level world;
    protected final Set<ChunkPos> requiredChunks = new LinkedHashSet<>();

    protected TaskProcessChunkBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Runs one step; true once every chunk is done. */
    public abstract boolean execute(ProfilerFiller profiler);

    public void onStop() {
    }

    protected abstract boolean canProcessChunk(ChunkPos chunk);

    protected abstract boolean processChunk(ChunkPos chunk);

    /** Processes the chunks that can be; true once none are left. */
    protected boolean processChunks() {
        requiredChunks.removeIf(chunk -> canProcessChunk(chunk) && processChunk(chunk));
        return requiredChunks.isEmpty();
    }

    /** Adds the chunks that the box from {@code min} to {@code max} touches. */
    protected void addBoxChunks(BlockPos min, BlockPos max) {
        for (int z = Math.min(min.getZ(), max.getZ()) >> 4; z <= Math.max(min.getZ(), max.getZ()) >> 4; z++) {
            for (int x = Math.min(min.getX(), max.getX()) >> 4; x <= Math.max(min.getX(), max.getX()) >> 4; x++) {
                requiredChunks.add(new ChunkPos(x, z));
            }
        }
    }

    /** Adds the chunks a placed schematic touches. */
    protected void addPlacementChunks(SchematicPlacement placement) {
        Vec3i size = placement.schematic().getBlockStateContainer().getSize();
        BlockPos far = SchematicPlacingUtils.getTransformedPosition(size.getX() - 1, size.getY() - 1, size.getZ() - 1,
                placement.mirror(), placement.subregionMirror(), placement.rotation().getRotated(placement.subregionRotation()));
        addBoxChunks(placement.origin(), placement.origin().offset(far));
    }

    /** Whether the level has the chunk loaded. */
    protected boolean isChunkLoaded(ChunkPos chunk) {
        return world != null && world.getChunk(chunk.x(), chunk.z(), false) != null;
    }
}
