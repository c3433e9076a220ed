/*
 * Defines the mixer recipes that turn three fuels into their leaded forms using the anti-knock
 * additive. Every spec has the same amounts and time; only the fluids and the additive come from
 * the record's components, and mixerRecipes lists the three specs.
 */
package com.selnera.inventory.recipes.material;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.material.FuelAdditiveItems;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Mixer recipes for leaded fuels: 10 B fluid + 1 x anti-knock additive
 * -> 12 B leaded fluid, 40 ticks.
 */
public final class FuelAdditiveRecipes {

    private FuelAdditiveRecipes() {}

    /** One mixer-additive recipe. */
    public record MixerRecipeSpec(FluidType output, FluidType input, FuelAdditiveItems.Variant additive) {

        /**
         * Fixed for every spec: at 1_000 units per B, 12_000 is the 12 B in the class comment, so
         * each run yields 2_000 more than the 10_000 it consumes.
         */
        public int outputAmount() {
            return 12_000;
        }

        public int inputAmount() {
            return 10_000;
        }

        public int processTime() {
            return 40;
        }

        /**
         * Builds the item input from the spec's additive variant on each call.
         */
        public ItemStack solid() {
            return FuelAdditiveItems.stack(additive);
        }
    }

    /** The leaded-fuel recipe set (petroil, gasoline, coalgas). */
    public static List<MixerRecipeSpec> mixerRecipes() {
        // Fixed, unmodifiable list from List.of, in the order petroil, gasoline, coalgas, all with
        // ANTIKNOCK.
        return List.of(
                new MixerRecipeSpec(Fluids.PETROIL_LEADED, Fluids.PETROIL, FuelAdditiveItems.Variant.ANTIKNOCK),
                new MixerRecipeSpec(Fluids.GASOLINE_LEADED, Fluids.GASOLINE, FuelAdditiveItems.Variant.ANTIKNOCK),
                new MixerRecipeSpec(Fluids.COALGAS_LEADED, Fluids.COALGAS, FuelAdditiveItems.Variant.ANTIKNOCK));
    }
}
