/*
 * Runs every execute step of the direct per-chunk paste inside a BulkAction scope bound to a
 * single BulkSession. That session belongs to the task, so all steps share it. onStop clears it in
 * a finally block, so it is cleared even when the original onStop throws.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.world.bulk.BulkAction;
import com.selnera.world.bulk.BulkSession;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import fi.dy.masa.litematica.scheduler.tasks.TaskPasteSchematicPerChunkDirect;

import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = TaskPasteSchematicPerChunkDirect.class, remap = false)
public abstract class MixinTaskPasteSchematicPerChunkDirect {
    @Unique private final BulkSession hbm$session = new BulkSession();

    @WrapMethod(method = "execute")
    private boolean hbm$bulk(ProfilerFiller profiler, Operation<Boolean> original) {
        try (var bulk = BulkAction.begin(hbm$session)) {
            return original.call(profiler);
        }
    }

    @WrapMethod(method = "onStop")
    private void hbm$close(Operation<Void> original) {
        try { original.call(); } finally { hbm$session.clear(); }
    }
}
