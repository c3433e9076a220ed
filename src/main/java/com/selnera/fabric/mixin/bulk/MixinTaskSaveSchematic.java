/*
 * When a schematic is saved from a level that is neither the schematic world nor a ServerLevel,
 * chunk work is gated by a BulkCopyJob. A chunk counts as processable only once the job reports it
 * ready, and processing runs inside the job's capture. Other saves keep Litematica's behaviour.
 * onStop closes the job even when the original throws.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.fabric.integration.bulk.BulkCopyJob;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import fi.dy.masa.litematica.scheduler.tasks.TaskProcessChunkBase;
import fi.dy.masa.litematica.scheduler.tasks.TaskSaveSchematic;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = TaskSaveSchematic.class, remap = false)
public abstract class MixinTaskSaveSchematic extends TaskProcessChunkBase {
    @Unique private final BulkCopyJob hbm$copy = new BulkCopyJob();
    @Shadow @Final protected boolean fromSchematicWorld;

    protected MixinTaskSaveSchematic(String name) { super(name); }

    @WrapMethod(method = "canProcessChunk")
    private boolean hbm$request(ChunkPos chunk, Operation<Boolean> original) {
        // A chunk the original refuses is refused here too, without asking the job.
        if (!original.call(chunk)) return false;
        return fromSchematicWorld || world instanceof ServerLevel || hbm$copy.ready(chunk);
    }

    @WrapMethod(method = "processChunk")
    private boolean hbm$capture(ChunkPos chunk, Operation<Boolean> original) {
        if (fromSchematicWorld || world instanceof ServerLevel) return original.call(chunk);
        // The original processing is handed to capture as a callback, and capture's result is what
        // this method returns.
        return hbm$copy.capture(chunk, () -> original.call(chunk));
    }

    @WrapMethod(method = "onStop")
    private void hbm$close(Operation<Void> original) {
        try { original.call(); } finally { hbm$copy.close(); }
    }
}
