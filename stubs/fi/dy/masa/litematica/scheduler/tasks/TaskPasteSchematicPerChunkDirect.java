// Stand-in for Litematica: fi.dy.masa.litematica.scheduler.tasks.TaskPasteSchematicPerChunkDirect, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.scheduler.tasks;

import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.util.PasteLayerBehavior;
import fi.dy.masa.litematica.util.ReplaceBehavior;
import fi.dy.masa.litematica.util.SchematicPlacingUtils;
import fi.dy.masa.malilib.util.position.LayerRange;

import java.util.Collection;

import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.ChunkPos;

/** Pastes by setting the blocks in the level directly. */
public class TaskPasteSchematicPerChunkDirect extends TaskPasteSchematicPerChunkBase {
    private final ReplaceBehavior replace;

    public TaskPasteSchematicPerChunkDirect(Collection<SchematicPlacement> placements, LayerRange range, ReplaceBehavior replace) {
        super(placements, range, false);
        this.replace = replace;
    }

    @Override
    public boolean execute(ProfilerFiller profiler) {
        return processChunks();
    }

    @Override
    protected boolean processChunk(ChunkPos chunk) {
        for (SchematicPlacement placement : placements) {
            SchematicPlacingUtils.placeToWorldWithinChunk(world, chunk, placement, replace, PasteLayerBehavior.ALL, false);
        }
        return true;
    }

    @Override
    public void onStop() {
    }
}
