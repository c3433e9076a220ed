/*
 * Builds viewer entries for liquefaction by turning each item-keyed recipe and each tag-keyed
 * recipe into a list of accepted input stacks paired with the fluid it produces. Each entry then
 * maps to one input slot that cycles through those stacks and one output slot holding a fluid
 * icon. buildRecipes makes the list, and inputs and outputs read each entry.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.fluid.FluidStack;
import com.selnera.inventory.recipes.LiquefactionRecipes;
import com.selnera.items.machine.ItemFluidIcon;

import dev.golem.core.viewer.ViewerType;
import dev.golem.core.world.Compat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LiquefactionRecipeHandler extends JEIUniversalHandler<LiquefactionRecipeHandler.Entry> {

    public record Entry(List<ItemStack> input, FluidStack output) {
    }

    public LiquefactionRecipeHandler(ViewerType<Entry> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    public static List<Entry> buildRecipes() {
        List<Entry> list = new ArrayList<>();
        for (Map.Entry<Item, FluidStack> e : LiquefactionRecipes.getItemRecipes().entrySet()) {
            list.add(new Entry(List.of(new ItemStack(e.getKey())), e.getValue()));
        }
        for (Map.Entry<TagKey<Item>, FluidStack> e : LiquefactionRecipes.getTagRecipes().entrySet()) {
            List<ItemStack> stacks = itemsOfTag(e.getKey());
            // A tag that resolves to no items is dropped, so a tag recipe with nothing in its tag
            // gets no entry instead of an empty input slot.
            if (!stacks.isEmpty()) list.add(new Entry(stacks, e.getValue()));
        }
        return list;
    }

    private static List<ItemStack> itemsOfTag(TagKey<Item> tag) {
        List<ItemStack> stacks = new ArrayList<>();
        // The stacks are gathered into a fresh ArrayList, so each entry holds its own list rather
        // than the collection Compat returns.
        stacks.addAll(Compat.itemsInTag(tag));
        return stacks;
    }

    @Override
    protected List<List<ItemStack>> inputs(Entry recipe) {
        return List.of(recipe.input);
    }

    @Override
    protected List<List<ItemStack>> outputs(Entry recipe) {
        // Only the fluid type is passed to the icon; the stack's amount is not passed.
        return List.of(List.of(ItemFluidIcon.make(recipe.output.type)));
    }
}
