// Stand-in for Litematica: fi.dy.masa.litematica.scheduler.tasks.TaskSaveSchematic, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.scheduler.tasks;

import fi.dy.masa.litematica.schematic.LitematicaSchematic;

import net.minecraft.core.BlockPos;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** Copies a box of a level into a schematic, chunk by chunk. */
public class TaskSaveSchematic extends TaskProcessChunkBase {
    protected final LitematicaSchematic schematic;
    protected final BlockPos min;
    /** Whether the blocks come from the schematic world rather than the game's level. */
    protected final boolean fromSchematicWorld;

    public TaskSaveSchematic(LitematicaSchematic schematic, Level world, BlockPos min, boolean fromSchematicWorld) {
        super("save_schematic");
        this.schematic = schematic;
        this.world = world;
        this.min = min;
        this.fromSchematicWorld = fromSchematicWorld;
        BlockPos size = schematic.getSize();
        addBoxChunks(min, min.offset(size.getX() - 1, size.getY() - 1, size.getZ() - 1));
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
        return schematic.takeBlocksFromWorldWithinChunk(world, chunk, min);
    }

    @Override
    public void onStop() {
    }
}
