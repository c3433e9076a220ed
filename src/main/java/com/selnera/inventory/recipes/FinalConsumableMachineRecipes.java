/*
 * Supplies fixed Di-Furnace fuel entries for the three briquette items, which getFuelEntries
 * appends to the list it builds.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.RecipesCommon;
import com.selnera.items.ModFinalConsumableItems;

import java.util.List;

import net.minecraft.world.item.Item;

/**
 * Machine recipe additions for the consumable items.
 */
public final class FinalConsumableMachineRecipes {

    private FinalConsumableMachineRecipes() {}

    private static RecipesCommon.ComparableStack item(Item item) {
        return new RecipesCommon.ComparableStack(item);
    }

    /**
     * Adds the briquettes as Di-Furnace fuels.
     */
    public static void diFurnaceFuels(List<DiFurnaceRecipes.FuelEntry> fuels) {
        // Each briquette gives 200 power. getItemPower only reaches these entries when the fuel
        // data map has no value for the item itself.
        fuels.add(new DiFurnaceRecipes.FuelEntry(item(ModFinalConsumableItems.briquette_coal.get()), 200));
        fuels.add(new DiFurnaceRecipes.FuelEntry(item(ModFinalConsumableItems.briquette_lignite.get()), 200));
        fuels.add(new DiFurnaceRecipes.FuelEntry(item(ModFinalConsumableItems.briquette_wood.get()), 200));
    }
}
