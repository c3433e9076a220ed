// Stand-in for Litematica: fi.dy.masa.litematica.scheduler.tasks.TaskPasteSchematicPerChunkCommand, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.scheduler.tasks;

import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.util.PasteNbtBehavior;
import fi.dy.masa.malilib.util.position.LayerRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Pastes by queueing {@code setblock} and {@code fill} commands, for servers where the client can't
 * set blocks itself. Runs of equal blocks along x become one fill. The commands are kept in order;
 * sending them is the network's part.
 */
public class TaskPasteSchematicPerChunkCommand extends TaskPasteSchematicPerChunkBase {
    /**
     * This field is never read in this stub, so no block entity data is queued whatever its value;
     * Litematica's command paste uses it to decide whether block entity data is placed.
     */
    protected final PasteNbtBehavior nbtBehavior;
    private final List<String> queuedCommands = new ArrayList<>();

    public TaskPasteSchematicPerChunkCommand(Collection<SchematicPlacement> placements, LayerRange range,
            boolean changedBlocksOnly, PasteNbtBehavior nbtBehavior) {
        super(placements, range, changedBlocksOnly);
        this.nbtBehavior = nbtBehavior;
    }

    @Override
    public boolean execute(ProfilerFiller profiler) {
        return processChunks();
    }

    @Override
    protected boolean processChunk(ChunkPos chunk) {
        LevelChunk schematic = schematicWorld.getChunk(chunk.x(), chunk.z());
        ChunkAccess existing = world.getChunk(chunk.x(), chunk.z());
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = world.getMinY(); y <= world.getMaxY(); y++) {
            if (!layerRange.isPositionWithinRange(pos.set(chunk.getMinBlockX(), y, chunk.getMinBlockZ()))) continue;
            for (int z = chunk.getMinBlockZ(); z <= chunk.getMaxBlockZ(); z++) {
                for (int x = chunk.getMinBlockX(); x <= chunk.getMaxBlockX(); ) {
                    BlockState state = schematic.getBlockState(pos.set(x, y, z));
                    int end = x;
                    while (end < chunk.getMaxBlockX() && schematic.getBlockState(pos.set(end + 1, y, z)) == state) end++;
                    if (!state.isAir()) {
                        if (end > x) queueFillCommandForBox(x, y, z, end, y, z, state);
                        else pasteBlock(pos.set(x, y, z), schematic, existing, false);
                    }
                    x = end + 1;
                }
            }
        }
        return true;
    }

    protected void pasteBlock(BlockPos pos, LevelChunk schematic, ChunkAccess existing, boolean ignoreLimit) {
        BlockState state = schematic.getBlockState(pos);
        if (shouldSetBlock(state, existing.getBlockState(pos))) {
            queuedCommands.add("setblock " + pos.getX() + " " + pos.getY() + " " + pos.getZ() + " " + id(state));
        }
    }

    protected void queueFillCommandForBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, BlockState state) {
        queuedCommands.add("fill " + minX + " " + minY + " " + minZ + " " + maxX + " " + maxY + " " + maxZ + " " + id(state));
    }

    protected boolean shouldSetBlock(BlockState newState, BlockState oldState) {
        return !changedBlocksOnly || newState != oldState;
    }

    public List<String> getQueuedCommands() {
        return List.copyOf(queuedCommands);
    }

    @Override
    public void onStop() {
        queuedCommands.clear();
    }

    /**
     * This stub writes only the block's registry name, so each command places the default state
     * and drops properties such as facing; Litematica writes the full state string with its
     * properties.
     */
    private static String id(BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
    }
}
