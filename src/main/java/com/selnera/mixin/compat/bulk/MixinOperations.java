/*
 * Runs each WorldEdit operation completion (complete, completeLegacy and completeBlindly) inside a
 * BulkAction scope. The scope closes when the operation finishes or throws.
 */
package com.selnera.mixin.compat.bulk;

import com.selnera.world.bulk.BulkAction;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.Operations;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = Operations.class, remap = false)
public abstract class MixinOperations {
    /**
     * The wrapper's Operation is written in full because the name clashes with WorldEdit's
     * imported Operation type.
     */
    @WrapMethod(method = {"complete", "completeLegacy", "completeBlindly"})
    private static void hbm$bulk(Operation operation, com.llamalad7.mixinextras.injector.wrapoperation.Operation<Void> original) {
        try (BulkAction action = BulkAction.begin()) {
            original.call(operation);
        }
    }
}
