package com.selnera.inventory.recipes;

import net.minecraft.util.random.WeightedList;
import net.minecraft.world.item.ItemStack;

/** What the solidifier makes of its fluid: {@link #fillReq()} mB give the outputs. */
public interface SolidificationRecipe {

    int fillReq();

    WeightedList<ItemStack>[] outputItems();
}
