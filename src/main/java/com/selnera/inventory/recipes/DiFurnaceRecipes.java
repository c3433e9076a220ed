/*
 * Holds the shared set of Di-Furnace recipes, where each recipe pairs two input ingredients, and
 * answers which recipe a pair of stacks makes and how much fuel power a stack gives. Fuel values
 * come from the fuel data map, keyed by item id and by item tag, with the briquette fuels appended
 * at the end. getFuelEntries rebuilds that list on every call, and both getItemPower's fallback
 * and getAlloyFuels read from it.
 */
package com.selnera.inventory.recipes;

import com.selnera.api.data.DiFurnaceDataMaps;
import com.selnera.inventory.RecipesCommon;
import com.selnera.inventory.recipes.loader.DataGenericRecipes;
import com.selnera.inventory.recipes.loader.GenericRecipe;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

/**
 * Di-Furnace double-input recipes and fuel values.
 */
public final class DiFurnaceRecipes extends DataGenericRecipes<GenericRecipe> {

    public static final DiFurnaceRecipes INSTANCE = new DiFurnaceRecipes();

    private DiFurnaceRecipes() {
        super("hbm", "difurnace");
    }

    public static void declare() {
        // loading is the point.
    }

    public Match getMatch(ItemStack a, ItemStack b) {
        // Runs before the scan so that recipeOrderedList is filled by the inherited loader.
        registerRecipes();
        for (GenericRecipe recipe : recipeOrderedList) {
            // Only two-input recipes take part; any other recipe is skipped instead of failing the
            // scan.
            if (recipe.inputItem == null || recipe.inputItem.length != 2) continue;
            RecipesCommon.AStack first = recipe.inputItem[0];
            RecipesCommon.AStack second = recipe.inputItem[1];
            if (first.matchesRecipe(a, false) && second.matchesRecipe(b, false)) {
                return new Match(recipe, first.stacksize, second.stacksize);
            }
            // Either slot may hold either ingredient, and the counts are swapped to stay aligned
            // with a and b. For a recipe (X×2, Y×3) given a=Y and b=X, the result is Match(recipe,
            // 3, 2).
            if (second.matchesRecipe(a, false) && first.matchesRecipe(b, false)) {
                return new Match(recipe, second.stacksize, first.stacksize);
            }
        }
        return null;
    }

    public record Match(GenericRecipe recipe, int firstCount, int secondCount) {}

    public record FuelEntry(RecipesCommon.AStack ingredient, int power) {}

    /** Fuel value of a stack, read straight from the fuel data map. */
    public static int getItemPower(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return 0;
        Integer power = DiFurnaceDataMaps.DIFURNACE_FUEL.get(stack.getItem());
        // An item missing from the item map falls back to a scan of the full fuel list, which also
        // covers tag and briquette entries; the first match in list order wins.
        if (power == null) for (FuelEntry fuel : getFuelEntries()) if (fuel.ingredient().matchesRecipe(stack, true)) return fuel.power();
        return power == null ? 0 : power;
    }

    public static List<ItemStack> getAlloyFuels() {
        List<ItemStack> stacks = new ArrayList<>();
        for (FuelEntry fuel : getFuelEntries()) {
            stacks.addAll(fuel.ingredient().getDisplayStacks());
        }
        return stacks;
    }

    public static List<FuelEntry> getFuelEntries() {
        List<FuelEntry> fuels = new ArrayList<>();
        // Ids that do not resolve to a registered item are dropped without an error.
        for (var value : DiFurnaceDataMaps.DIFURNACE_FUEL.byId().entrySet()) {
            BuiltInRegistries.ITEM
                    .getOptional(Ids.parse(value.getKey()))
                    .ifPresent(item -> fuels.add(new FuelEntry(new RecipesCommon.ComparableStack(item), value.getValue())));
        }
        for (var value : DiFurnaceDataMaps.DIFURNACE_FUEL.byTag()) {
            fuels.add(new FuelEntry(new RecipesCommon.TagStack(TagKey.create(
                    Registries.ITEM,
                    Ids.parse(value.getKey()))), value.getValue()));
        }
        // Briquettes are added last, after the id and tag entries.
        FinalConsumableMachineRecipes.diFurnaceFuels(fuels);
        return fuels;
    }

    public static final String HIDDEN_METEOR_SWORD = "difurnace.meteorSword";
}
