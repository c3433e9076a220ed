/*
 * Gives each AE2 KeyCounter a slot for listing origins through the CounterMetadata interface, and
 * empties the stored origins object whenever the counter's clear or reset starts, so origins never
 * outlive the counter's contents.
 */
package com.selnera.neoforge.mixin.ae2;

import appeng.api.stacks.KeyCounter;

import com.selnera.integration.ae2.AE2StorageQueries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Clears the counter's listing origins whenever the counter is cleared or reset. */
@Mixin(value = KeyCounter.class, remap = false)
public abstract class MixinKeyCounter implements AE2StorageQueries.CounterMetadata {
    /**
     * Starts null and changes only through the setter below.
     */
    @Unique private AE2StorageQueries.Origins hbm$origins;

    @Override
    public AE2StorageQueries.Origins hbm$listingOrigins() {
        return hbm$origins;
    }

    @Override
    public void hbm$listingOrigins(AE2StorageQueries.Origins origins) {
        hbm$origins = origins;
    }

    @Inject(method = {"clear", "reset"}, at = @At("HEAD"))
    private void hbm$clearListingOrigins(CallbackInfo ci) {
        // A counter that was never given origins has nothing to clear.
        if (hbm$origins != null) {
            hbm$origins.clear();
        }
    }
}
