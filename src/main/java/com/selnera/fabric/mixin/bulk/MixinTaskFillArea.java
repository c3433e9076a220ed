/*
 * Runs every execute step of Litematica's fill-area task inside a BulkAction scope, which closes
 * when the step returns or throws.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.world.bulk.BulkAction;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import fi.dy.masa.litematica.scheduler.tasks.TaskFillArea;

import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = TaskFillArea.class, remap = false)
public abstract class MixinTaskFillArea {
    @WrapMethod(method = "execute")
    private boolean hbm$bulk(ProfilerFiller profiler, Operation<Boolean> original) {
        try (var action = BulkAction.begin()) {
            return original.call(profiler);
        }
    }
}
