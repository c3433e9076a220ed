// Stand-in for Litematica: fi.dy.masa.litematica.scheduler.tasks.TaskDeleteBlocksByPlacement, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.scheduler.tasks;

import fi.dy.masa.litematica.schematic.container.LitematicaBlockStateContainer;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.util.SchematicPlacingUtils;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Removes from a level the blocks that placed schematics hold, chunk by chunk. */
public class TaskDeleteBlocksByPlacement extends TaskProcessChunkBase {
    private final List<SchematicPlacement> placements;

    public TaskDeleteBlocksByPlacement(Level world, Collection<SchematicPlacement> placements) {
        super("delete_blocks_by_placement");
        this.world = world;
        this.placements = List.copyOf(placements);
        for (SchematicPlacement placement : this.placements) addPlacementChunks(placement);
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
        for (SchematicPlacement placement : placements) {
            LitematicaBlockStateContainer container = placement.schematic().getBlockStateContainer();
            Vec3i size = container.getSize();
            for (int y = 0; y < size.getY(); y++) {
                for (int z = 0; z < size.getZ(); z++) {
                    for (int x = 0; x < size.getX(); x++) {
                        if (container.get(x, y, z).isAir()) continue;
                        BlockPos pos = placement.origin().offset(SchematicPlacingUtils.getTransformedPosition(x, y, z,
                                placement.mirror(), placement.subregionMirror(), placement.rotation().getRotated(placement.subregionRotation())));
                        if (SchematicPlacingUtils.contains(chunk, pos)) world.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        return true;
    }
}
