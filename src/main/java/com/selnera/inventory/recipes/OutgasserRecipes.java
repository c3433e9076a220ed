/*
 * Finds outgasser recipes, which turn one input item into fluid and/or item outputs, by scanning
 * generic rows in list order. The constructor adds an optional boolean fusion_only field, which
 * can also be read from the alias fusionOnly, to the generic row format. OutgasserRecipe stores
 * that flag, and both public lookups load the recipes before they search. A normal lookup skips
 * rows marked fusion-only, while the fusion lookup considers every row.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;
import com.selnera.inventory.recipes.loader.GenericRecipeCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import dev.golem.core.world.RecipeFields;

import net.minecraft.world.item.ItemStack;

/** Outgasser recipes — convert a single input item into fluid and/or item outputs. Rows are generic
 *  recipe rows with an extra optional fusion_only flag; recipes flagged fusion-only are only found
 *  by getRecipeForFusion. */
public final class OutgasserRecipes extends DataGenericRecipes<OutgasserRecipes.OutgasserRecipe> {
    public static final OutgasserRecipes INSTANCE = new OutgasserRecipes();
    public static final int DURATION = 10_000;
    private OutgasserRecipes() {
        // The codec factory and the extra field declaration must describe the same fusion_only key
        // for rows to decode and list consistently.
        super("hbm", "outgasser", OutgasserRecipe::codec, RecipeFields.of()
            .add(RecipeFields.field("fusion_only", RecipeFields.Kind.BOOLEAN).optional().alias("fusionOnly")));
    }
    public static void declare() { }

    public GenericRecipe getRecipe(ItemStack in) { registerRecipes(); return find(in, false); }
    public GenericRecipe getRecipeForFusion(ItemStack in) { registerRecipes(); return find(in, true); }

    private GenericRecipe find(ItemStack in, boolean fusion) {
        // An empty stack matches nothing and returns before the scan starts.
        if (in.isEmpty()) return null;
        for (GenericRecipe recipe : recipeOrderedList) {
            // A row is skipped if it is not an OutgasserRecipe, if it is fusion-only during a
            // normal lookup, or if it does not have exactly one input item.
            if (!(recipe instanceof OutgasserRecipe row) || !(fusion || !row.fusionOnly) || recipe.inputItem == null || recipe.inputItem.length != 1) continue;
            // The first matching row in recipeOrderedList order wins, so an earlier row hides any
            // later row with the same input.
            if (recipe.inputItem[0].matchesRecipe(in, false)) return recipe;
        }
        return null;
    }

    /** A GenericRecipe row carrying the outgasser-only fusion flag as a plain field. */
    public static final class OutgasserRecipe extends GenericRecipe {
        public boolean fusionOnly;
        public OutgasserRecipe(String name) { super(name); }
        /** covariant overrides so call sites keep typed chaining */
        @Override public OutgasserRecipe inputItems(RecipesCommon.AStack... v) { super.inputItems(v); return this; }
        @Override public OutgasserRecipe outputItems(ItemStack... v) { super.outputItems(v); return this; }
        @Override public OutgasserRecipe outputFluids(FluidStack... v) { super.outputFluids(v); return this; }
        public OutgasserRecipe fusionOnly() { this.fusionOnly = true; return this; }
        /** generic-row fields plus the optional fusion_only flag */
        public static MapCodec<OutgasserRecipe> codec() {
            // A missing fusion_only key decodes as false; the getter and setter tie the key to the
            // fusionOnly field.
            return GenericRecipeCodec.codec(OutgasserRecipe::new,
                Codec.BOOL.optionalFieldOf("fusion_only", false),
                r -> r.fusionOnly, (r, v) -> r.fusionOnly = v);
        }
        @Override public String describeExtra() { return fusionOnly ? "fusionOnly" : ""; }
        /**
         * Returns null when the row has no output fluid, and only the first fluid otherwise.
         */
        public FluidStack fluidOutput() { return outputFluid == null || outputFluid.length == 0 ? null : outputFluid[0]; }
        /**
         * Returns a copy, so callers can change the stack without altering the row;
         * ItemStack.EMPTY stands for no item output.
         */
        public ItemStack solidOutput() { return outputItem == null || outputItem.length == 0 ? ItemStack.EMPTY : outputItem[0].copy(); }
    }
}
