/*
 * Collects mixer recipes from generic recipe rows and serves them grouped by output fluid type.
 * Every lookup first calls INSTANCE.registerRecipes() and then reads the volatile recipes map.
 * rebuilt() walks recipeOrderedList in order and turns each row into a MixerRecipe. Callers can
 * page through the recipes for one fluid with a wrapping index, or find a recipe's position by its
 * name.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.fluid.FluidType;
import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Mixer recipes loaded as generic recipe rows; MixerRecipes.recipes is rebuilt from the rows on each change,
 *  grouped by output fluid type. */
public final class MixerRecipes extends DataGenericRecipes<GenericRecipe> {
    public static final MixerRecipes INSTANCE = new MixerRecipes();
    private MixerRecipes() { super("hbm", "mixer"); }
    public static void declare() { }

    public static final TagKey<Item> RAW_FISHES = TagKey.create(Registries.ITEM, Ids.of("hbm", "raw_fishes"));

    /** output fluid type -> recipes producing it. Replaced as a whole by rebuilt() so readers never see a partial index. */
    public static volatile Map<FluidType, MixerRecipe[]> recipes = Map.of();

    /**
     * Returns null for a fluid type that no recipe produces, because Map.get finds no key; the map
     * starts as the empty Map.of().
     */
    public static MixerRecipe[] getOutput(FluidType type) { INSTANCE.registerRecipes(); return recipes.get(type); }

    public static MixerRecipe getOutput(FluidType type, int index) {
        MixerRecipe[] available = getOutput(type);
        if (available == null || available.length == 0) return null;
        // floorMod wraps the index in both directions: with 3 recipes, index 4 gives 1 and index
        // -1 gives 2.
        return available[Math.floorMod(index, available.length)];
    }

    public static int indexOf(FluidType type, String name) {
        MixerRecipe[] available = getOutput(type);
        // A null or empty name never matches, and -1 is also the result when the type has no
        // recipes.
        if (available == null || name == null || name.isEmpty()) return -1;
        // Names are compared exactly, and the first equal entry wins.
        for (int i = 0; i < available.length; i++) if (available[i].name.equals(name)) return i;
        return -1;
    }

    @Override protected void rebuilt() {
        Map<FluidType, List<MixerRecipe>> grouped = new LinkedHashMap<>();
        for (GenericRecipe row : recipeOrderedList) {
            // Rows with no output fluid cannot be keyed by fluid type, so they are dropped.
            if (row.outputFluid == null || row.outputFluid.length == 0) continue;
            FluidStack f = row.outputFluid[0];
            // Only the first output fluid counts; its fill amount becomes the recipe output.
            MixerRecipe r = new MixerRecipe(row.getInternalName(), f.fill, row.duration);
            // Only the first two input fluids and the first input item are carried over; a field
            // stays null when the row lacks that input.
            if (row.inputFluid != null && row.inputFluid.length > 0) r.input1 = row.inputFluid[0];
            if (row.inputFluid != null && row.inputFluid.length > 1) r.input2 = row.inputFluid[1];
            if (row.inputItem != null && row.inputItem.length > 0) r.solidInput = row.inputItem[0];
            // LinkedHashMap keeps fluid types in first-seen order, and each list keeps row order.
            grouped.computeIfAbsent(f.type, k -> new ArrayList<>()).add(r);
        }
        Map<FluidType, MixerRecipe[]> published = new LinkedHashMap<>();
        grouped.forEach((type, list) -> published.put(type, list.toArray(new MixerRecipe[0])));
        // One volatile write swaps in the finished map, so readers see either the old index or the
        // new one.
        recipes = published;
    }

    /**
     * The input fields are mutable and may be null; name, processTime and output are fixed at
     * construction.
     */
    public static final class MixerRecipe {
        public final String name;
        public FluidStack input1;
        public FluidStack input2;
        public RecipesCommon.AStack solidInput;
        public final int processTime;
        /** fill amount of the output fluid */
        public final int output;

        private MixerRecipe(String name, int output, int processTime) {
            this.name = name;
            this.output = output;
            this.processTime = processTime;
        }
    }
}
