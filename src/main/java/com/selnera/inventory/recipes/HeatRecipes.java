/*
 * Turns a fluid's FT_Heatable trait into a HeatStep built from its first heating step. The reactor
 * lookup copies that step as it is. The boiler lookup scales heatReq by the trait's boiler
 * efficiency. getAll collects boiler steps in the order Fluids.getInNiceOrder returns.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.fluid.trait.FT_Heatable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HeatRecipes {

    private HeatRecipes() {
    }

    public record HeatStep(int heatReq, int amountReq, FluidType output, int amountProduced) {
    }

    /**
     * Returns null for a null fluid, a fluid without the trait, or a trait with no steps. Only the
     * first step is used, and no efficiency is applied.
     */
    public static HeatStep getReactorStep(FluidType input) {
        FT_Heatable trait = input == null ? null : input.getTrait(FT_Heatable.class);
        if (trait == null || trait.steps().isEmpty()) return null;
        FT_Heatable.HeatingStep step = trait.getFirstStep();
        return new HeatStep(step.heatReq, step.amountReq, step.typeProduced, step.amountProduced);
    }

    public static HeatStep getBoilerStep(FluidType input) {
        FT_Heatable trait = input == null ? null : input.getTrait(FT_Heatable.class);
        if (trait == null || trait.steps().isEmpty()) return null;
        double efficiency = trait.getEfficiency(FT_Heatable.HeatingType.BOILER);
        // A zero or negative efficiency means no boiler step, which also keeps the division below
        // from dividing by zero.
        if (efficiency <= 0) return null;
        FT_Heatable.HeatingStep step = trait.getFirstStep();
        // Divides as a double, raises the result to at least 1, then truncates it to int.
        // Examples: heatReq 100 at 0.5 gives 200; 100 at 3 gives 33; 1 at 4 gives 1 instead of 0.
        return new HeatStep((int) Math.max(step.heatReq / efficiency, 1), step.amountReq, step.typeProduced, step.amountProduced);
    }

    public static boolean hasBoilerRecipe(FluidType input) {
        return getBoilerStep(input) != null;
    }

    /**
     * Keeps only fluids with a boiler step. LinkedHashMap preserves the iteration order, and the
     * returned map is an unmodifiable view.
     */
    public static Map<FluidType, HeatStep> getAll() {
        Map<FluidType, HeatStep> all = new LinkedHashMap<>();
        for (FluidType input : Fluids.getInNiceOrder()) {
            HeatStep step = getBoilerStep(input);
            if (step != null) all.put(input, step);
        }
        return Collections.unmodifiableMap(all);
    }
}
