package com.selnera.inventory.recipes;

import com.selnera.inventory.recipes.ingredient.CountIngredient;
import com.selnera.inventory.material.MaterialStack;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * An electrolyser metal recipe as the recipe viewer pages show it: the dissolved input, up to two
 * molten materials and the byproducts.
 */
public final class ElectrolyserMetalRecipe {

    public final CountIngredient[] inputItem;
    public final @Nullable MaterialStack output1;
    public final @Nullable MaterialStack output2;
    private final WeightedList<ItemStack>[] byproducts;

    public ElectrolyserMetalRecipe(CountIngredient input, @Nullable MaterialStack output1, @Nullable MaterialStack output2,
                                   WeightedList<ItemStack>[] byproducts) {
        this.inputItem = new CountIngredient[] {input};
        this.output1 = output1;
        this.output2 = output2;
        this.byproducts = byproducts;
    }

    /** The byproducts, each as the weighted list of what it gives. */
    public WeightedList<ItemStack>[] outputItems() {
        return byproducts;
    }
}
