/*
 * Supplies the mixer's leaded-fuel recipes as three specs, each pairing a base fluid with its
 * leaded form and the antiknock additive; every spec shares the same fixed amounts and time and
 * builds its solid ingredient stack from the additive on each call.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.items.ModFuelItems;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Leaded fuel mixer recipes: 10 000 mB of base fuel plus an antiknock
 * additive give 12 000 mB of leaded fuel over 40 ticks.
 * @see ModFuelItems.FuelAdditive
 */
public final class FuelAdditiveRecipes {
    private FuelAdditiveRecipes() {}

    public static List<MixerRecipeSpec> mixerRecipes() {
        // List.of returns an immutable list, so callers cannot add recipes to it.
        return List.of(
                new MixerRecipeSpec(Fluids.PETROIL_LEADED, Fluids.PETROIL, ModFuelItems.FuelAdditive.ANTIKNOCK),
                new MixerRecipeSpec(Fluids.GASOLINE_LEADED, Fluids.GASOLINE, ModFuelItems.FuelAdditive.ANTIKNOCK),
                new MixerRecipeSpec(Fluids.COALGAS_LEADED, Fluids.COALGAS, ModFuelItems.FuelAdditive.ANTIKNOCK));
    }

    public record MixerRecipeSpec(FluidType output, FluidType input, ModFuelItems.FuelAdditive additive) {
        /**
         * Output beats input by 2 000 mB, so each run yields 20% more fluid than it consumes.
         */
        public int outputAmount() { return 12_000; }
        public int inputAmount() { return 10_000; }
        public int processTime() { return 40; }
        public ItemStack solid() {
            return ModFuelItems.fuelAdditiveStack(additive);
        }
    }
}
