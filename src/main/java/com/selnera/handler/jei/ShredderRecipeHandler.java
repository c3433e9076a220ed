/*
 * Derives shredder entries for the recipe viewer by asking ShredderRecipes for the result of one
 * stack of every registered item, keeping only items that yield something. Each pair then shows as
 * one input slot and one output slot.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.ShredderRecipes;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Shredder: every item the shredder takes, with what it makes of it. */
public class ShredderRecipeHandler extends JEIUniversalHandler<ShredderRecipeHandler.ShredderPair> {

    public record ShredderPair(ItemStack input, ItemStack output) {}

    public ShredderRecipeHandler(ViewerType<ShredderPair> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    public static List<ShredderPair> buildRecipes() {
        List<ShredderPair> pairs = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            ItemStack input = new ItemStack(item);
            // Items such as air give an empty stack, which is skipped before the lookup.
            if (input.isEmpty()) continue;
            ItemStack output = ShredderRecipes.getShredderResult(input);
            // A null or empty result means the item is left out. The result is copied, so the pair
            // does not hold the very stack the lookup returned.
            if (output != null && !output.isEmpty()) pairs.add(new ShredderPair(input, output.copy()));
        }
        return pairs;
    }

    @Override
    protected List<List<ItemStack>> inputs(ShredderPair recipe) {
        return List.of(List.of(recipe.input()));
    }

    @Override
    protected List<List<ItemStack>> outputs(ShredderPair recipe) {
        return List.of(List.of(recipe.output()));
    }
}
