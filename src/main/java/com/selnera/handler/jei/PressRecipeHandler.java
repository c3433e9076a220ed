/*
 * Lists press recipes for the recipe viewer: the first input slot cycles through every registered
 * stamp item of the recipe's stamp type, and the second shows the input's display stacks. The
 * single output fills the output grid. The stamp list is rebuilt from the item registry on each
 * call to inputs.
 */
package com.selnera.handler.jei;

import com.selnera.inventory.recipes.PressRecipes;
import com.selnera.items.machine.ItemStamp;

import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Press: a stamp of the recipe's type and the input, pressed into the output. */
public class PressRecipeHandler extends JEIUniversalHandler<PressRecipes.PressRecipe> {

    public PressRecipeHandler(ViewerType<PressRecipes.PressRecipe> type, Component title, ItemStack... machines) {
        super(type, title, machines);
    }

    @Override
    protected List<List<ItemStack>> inputs(PressRecipes.PressRecipe recipe) {
        return List.of(stamps(recipe.type()), recipe.input().getDisplayStacks());
    }

    @Override
    protected List<List<ItemStack>> outputs(PressRecipes.PressRecipe recipe) {
        return List.of(List.of(recipe.output()));
    }

    /** Every stamp of the given type. */
    private static List<ItemStack> stamps(ItemStamp.StampType type) {
        List<ItemStack> stamps = new ArrayList<>();
        // Scans the whole item registry, so any item that is an ItemStamp with a matching
        // getStampType counts. If none matches, the first slot gets an empty list.
        for (Item item : BuiltInRegistries.ITEM)
            if (item instanceof ItemStamp stamp && stamp.getStampType() == type) stamps.add(new ItemStack(item));
        return stamps;
    }
}
