// Stand-in for Litematica: fi.dy.masa.litematica.scheduler.tasks.TaskPasteSchematicPerChunkBase, which no registry serves. Only what the mod calls.
package fi.dy.masa.litematica.scheduler.tasks;

import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.world.SchematicWorldHandler;
import fi.dy.masa.litematica.world.WorldSchematic;
import fi.dy.masa.malilib.util.position.LayerRange;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.ChunkPos;

import org.jspecify.annotations.Nullable;

/** Pastes placed schematics into the client's level, chunk by chunk, once both worlds have the chunk. */
public abstract class TaskPasteSchematicPerChunkBase extends TaskProcessChunkBase {
    protected final List<SchematicPlacement> placements;
    protected final LayerRange layerRange;
    /** Whether only blocks that differ from the level are pasted. */
    protected final boolean changedBlocksOnly;
    /** The world the placements are shown in. */
    protected final @Nullable WorldSchematic schematicWorld;

    protected TaskPasteSchematicPerChunkBase(Collection<SchematicPlacement> placements, LayerRange range, boolean changedBlocksOnly) {
        super("paste_schematic");
        this.placements = List.copyOf(placements);
        this.layerRange = range;
        this.changedBlocksOnly = changedBlocksOnly;
        this.schematicWorld = SchematicWorldHandler.INSTANCE.getSchematicWorld();
        this.world = Minecraft.getInstance().level;
        for (SchematicPlacement placement : this.placements) addPlacementChunks(placement);
    }

    @Override
    protected boolean canProcessChunk(ChunkPos chunk) {
        return schematicWorld != null && schematicWorld.getChunk(chunk.x(), chunk.z(), false) != null && isChunkLoaded(chunk);
    }
}
