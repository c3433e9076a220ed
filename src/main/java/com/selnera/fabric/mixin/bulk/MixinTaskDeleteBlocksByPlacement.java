/*
 * Runs every execute step of Litematica's delete-by-placement task inside a BulkAction scope.
 * try-with-resources closes the scope when the step returns or throws.
 */
package com.selnera.fabric.mixin.bulk;

import com.selnera.world.bulk.BulkAction;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import fi.dy.masa.litematica.scheduler.tasks.TaskDeleteBlocksByPlacement;

import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = TaskDeleteBlocksByPlacement.class, remap = false)
public abstract class MixinTaskDeleteBlocksByPlacement {
    @WrapMethod(method = "execute")
    private boolean hbm$bulk(ProfilerFiller profiler, Operation<Boolean> original) {
        try (var bulk = BulkAction.begin()) {
            return original.call(profiler);
        }
    }
}
