package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.trait.FT_Coolable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runtime listing of every turbine cooling recipe, i.e. every fluid whose
 * {@link FT_Coolable} trait has a positive TURBINE efficiency. Keyed by the hot input fluid.
 */
public final class CoolingRecipes {
    private CoolingRecipes() {}

    /** {@code inputAmount} of {@code input} becomes {@code outputAmount} of {@code output}, with the trait's {@code heatEnergy}. */
    public record CoolingRecipe(FluidType input, int inputAmount,
                                FluidType output, int outputAmount,
                                int heatEnergy) {}

    /** The cooling recipe for this hot fluid, or null if it isn't coolable by a turbine. */
    public static CoolingRecipe get(FluidType input) {
        // A null fluid gives no recipe rather than an exception.
        if (input == null) return null;
        FT_Coolable trait = input.getTrait(FT_Coolable.class);
        // A fluid counts only if its coolable trait gives a positive efficiency for TURBINE. Zero
        // or less means the turbine cannot cool it.
        if (trait == null || trait.getEfficiency(FT_Coolable.CoolingType.TURBINE) <= 0) return null;
        return new CoolingRecipe(input, trait.amountReq, trait.coolsTo, trait.amountProduced, trait.heatEnergy);
    }

    /** All cooling recipes, keyed by hot input fluid, in registration order. */
    public static Map<FluidType, CoolingRecipe> getAll() {
        // A LinkedHashMap keeps the iteration order of Fluids.getAll(). The caller gets a
        // read-only view that is built afresh on each call.
        Map<FluidType, CoolingRecipe> all = new LinkedHashMap<>();
        for (FluidType type : Fluids.getAll()) {
            CoolingRecipe recipe = get(type);
            if (recipe != null) all.put(type, recipe);
        }
        return Collections.unmodifiableMap(all);
    }
}
