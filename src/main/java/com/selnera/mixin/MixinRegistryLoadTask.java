/*
 * After vanilla validates a registry during loading, the feature registry also goes through
 * Stratum3DFeature's checks, which report into the same error map vanilla fills.
 */
package com.selnera.mixin;

import com.selnera.world.feature.Stratum3DFeature;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryLoadTask;
import net.minecraft.resources.RegistryValidator;
import net.minecraft.resources.ResourceKey;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(RegistryLoadTask.class)
public abstract class MixinRegistryLoadTask {
    @WrapOperation(
            method = "validateRegistry",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/resources/RegistryValidator;validate(Lnet/minecraft/core/Registry;Ljava/util/Map;)V")
    )
    private <T> void hbm$validateStratumDomains(final RegistryValidator<T> validator, final Registry<T> registry,
                                                 final Map<ResourceKey<?>, Exception> errors,
                                                 final Operation<Void> original) {
        // Vanilla validation runs first, so its errors are already in the map when the stratum
        // checks run.
        original.call(validator, registry, errors);
        // All other registries pass through with vanilla validation alone.
        if (registry.key().equals(Registries.FEATURE)) Stratum3DFeature.validateRegistry(registry, errors);
    }
}
