/*
 * In the command-based per-chunk paste, a block goes into a BulkPasteQueue instead of Litematica's
 * command path if BulkAction owns either its schematic state or the state already in the world.
 * All other blocks go through unchanged. A fill command for an owned state is expanded into one
 * queue entry per block. After each execute step the queue is flushed, and onStop cancels it.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.fabric.integration.bulk.BulkPasteQueue;
import com.selnera.world.bulk.BulkAction;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import fi.dy.masa.litematica.scheduler.tasks.TaskPasteSchematicPerChunkBase;
import fi.dy.masa.litematica.scheduler.tasks.TaskPasteSchematicPerChunkCommand;
import fi.dy.masa.litematica.schematic.placement.SchematicPlacement;
import fi.dy.masa.litematica.util.PasteNbtBehavior;
import fi.dy.masa.malilib.util.position.LayerRange;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = TaskPasteSchematicPerChunkCommand.class, remap = false)
public abstract class MixinTaskPasteSchematicPerChunkCommand extends TaskPasteSchematicPerChunkBase {
    /**
     * One queue per task instance, filled by pasteBlock and fill and drained by execute and
     * onStop.
     */
    @Unique private final BulkPasteQueue hbm$bulk = new BulkPasteQueue();
    @Shadow @Final protected PasteNbtBehavior nbtBehavior;

    protected MixinTaskPasteSchematicPerChunkCommand(Collection<SchematicPlacement> placements, LayerRange range, boolean changedOnly) { super(placements, range, changedOnly); }
    @Shadow protected abstract boolean shouldSetBlock(BlockState newState, BlockState oldState);

    @WrapMethod(method = "execute")
    private boolean hbm$flush(ProfilerFiller profiler, Operation<Boolean> original) {
        var done = original.call(profiler);
        // Flushing after the original step sends everything queued during that step. The step's
        // done flag is passed on with it.
        hbm$bulk.flush(done);
        return done;
    }

    @WrapMethod(method = "onStop")
    private void hbm$close(Operation<Void> original) {
        // finally cancels the queue even when the original onStop throws.
        try { original.call(); } finally { hbm$bulk.cancel(); }
    }

    @WrapMethod(method = "pasteBlock")
    private void hbm$paste(BlockPos pos, LevelChunk schematic, ChunkAccess existing, boolean ignoreLimit, Operation<Void> original) {
        var state = schematic.getBlockState(pos);
        var old = existing.getBlockState(pos);
        // If either state is owned, the original is never called, so replacing an owned block with
        // a plain one also goes through the queue.
        if (!BulkAction.owns(state) && !BulkAction.owns(old)) { original.call(pos, schematic, existing, ignoreLimit); return; }
        // When shouldSetBlock refuses, the block is simply skipped. The last argument is true
        // unless NBT pasting is NONE.
        if (shouldSetBlock(state, old)) hbm$bulk.add(schematicWorld, schematic, pos, state, nbtBehavior != PasteNbtBehavior.NONE);
    }

    @WrapMethod(method = "queueFillCommandForBox")
    private void hbm$fill(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, BlockState state, Operation<Void> original) {
        if (!BulkAction.owns(state)) { original.call(minX, minY, minZ, maxX, maxY, maxZ, state); return; }
        var pos = new BlockPos.MutableBlockPos();
        // The box is inclusive on both ends, so min 0 and max 1 on every axis gives 8 entries. The
        // chunk index uses an arithmetic shift, so x=-1 lands in chunk -1 and x=16 in chunk 1.
        for (int y = minY; y <= maxY; y++) for (int z = minZ; z <= maxZ; z++) for (int x = minX; x <= maxX; x++)
            hbm$bulk.add(schematicWorld, schematicWorld.getChunk(x >> 4, z >> 4), pos.set(x, y, z), state, nbtBehavior != PasteNbtBehavior.NONE);
    }
}
