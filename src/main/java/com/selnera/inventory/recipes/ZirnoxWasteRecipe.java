/*
 * Shapeless custom recipe for a grid holding exactly one non-empty stack: if that stack is the
 * depleted form of a ZIRNOX rod whose fuel names a waste item, the result is two hot units of that
 * waste. waste drives both matchesItems and assembleItems by scanning every registered item for
 * ItemZirnoxRod instances and comparing the lone stack with the item each rod's stats say it
 * depletes into. fuel makes a similar single-stack lookup over the ZirnoxFuel enum instead of the
 * registry.
 */
package com.selnera.inventory.recipes;

import com.selnera.api.data.ReactorDataMaps;
import com.selnera.items.ModZirnoxItems;
import com.selnera.items.machine.ItemZirnoxRod;
import com.selnera.items.machine.ItemZirnoxWaste;
import com.selnera.items.machine.ZirnoxFuel;

import dev.golem.core.world.CompatCustomRecipe;
import dev.golem.core.world.CustomRecipes;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * A depleted ZIRNOX rod alone in the grid becomes two hot waste items.
 */
public final class ZirnoxWasteRecipe extends CompatCustomRecipe {

    public static final ZirnoxWasteRecipe INSTANCE = new ZirnoxWasteRecipe();
    public static final RecipeSerializer<ZirnoxWasteRecipe> SERIALIZER = CustomRecipes.serializer(() -> INSTANCE);

    private ZirnoxWasteRecipe() {
        super("hbm", "zirnox_waste");
    }

    private static Item waste(List<ItemStack> input) {
        ItemStack rod = ItemStack.EMPTY;
        for (ItemStack stack : input) {
            if (stack.isEmpty()) continue;
            // A second non-empty stack rejects the grid.
            if (!rod.isEmpty()) return null;
            rod = stack;
        }
        if (rod.isEmpty()) return null;
        // Scans the whole item registry on every call; the first rod in registry order whose
        // depleted item matches decides the waste.
        for (Item item : BuiltInRegistries.ITEM) {
            if (!(item instanceof ItemZirnoxRod active)) continue;
            ReactorDataMaps.ZirnoxFuel fuel = active.stats();
            // Fuels with no waste entry are skipped even when their depleted item matches.
            if (fuel.waste().isPresent() && rod.is(ReactorDataMaps.itemOf(fuel.depletesInto()))) {
                return ReactorDataMaps.itemOf(fuel.waste().get());
            }
        }
        return null;
    }

    private static ZirnoxFuel fuel(List<ItemStack> input) {
        ItemStack rod = ItemStack.EMPTY;
        for (ItemStack stack : input) {
            if (stack.isEmpty()) continue;
            if (!rod.isEmpty()) return null;
            rod = stack;
        }
        if (rod.isEmpty()) return null;
        // Only fuels that have a depleted item are compared; the first match in enum order is
        // returned.
        for (ZirnoxFuel fuel : ZirnoxFuel.values()) {
            if (ModZirnoxItems.hasDepleted(fuel) && rod.is(ModZirnoxItems.depleted(fuel))) return fuel;
        }
        return null;
    }

    @Override
    protected boolean matchesItems(List<ItemStack> input, Level level) {
        return waste(input) != null;
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> input) {
        Item waste = waste(input);
        // Two hot waste items per depleted rod, or EMPTY when the grid no longer matches.
        return waste == null ? ItemStack.EMPTY : ItemZirnoxWaste.makeHot(waste, 2);
    }

    @Override
    protected RecipeSerializer<ZirnoxWasteRecipe> serializer() {
        return SERIALIZER;
    }
}
