/*
 * Shapeless custom recipe that accepts a grid holding exactly one scrap item whose material amount
 * is at least 2, and yields two scraps of the same material, each with half the amount. Both
 * matchesItems and assembleItems go through single, so the test and the result always agree.
 * Halving uses integer division, so an odd amount such as 5 becomes two scraps of 2.
 */
package com.selnera.inventory.recipes;

import com.selnera.inventory.material.Mats;
import com.selnera.items.machine.ItemScraps;

import dev.golem.core.world.CompatCustomRecipe;
import dev.golem.core.world.CustomRecipes;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** A single scrap splits into two scraps of half its amount. */
public final class ScrapsCraftingRecipe extends CompatCustomRecipe {

    public static final ScrapsCraftingRecipe INSTANCE = new ScrapsCraftingRecipe();
    public static final RecipeSerializer<ScrapsCraftingRecipe> SERIALIZER = CustomRecipes.serializer(() -> INSTANCE);

    private ScrapsCraftingRecipe() {
        super("hbm", "scraps_split");
    }

    /** Material of the only scrap in the grid, or null if anything else is there or it is too small to halve. */
    private static Mats.MaterialStack single(List<ItemStack> input) {
        Mats.MaterialStack mat = null;
        for (ItemStack stack : input) {
            if (stack.isEmpty()) continue;
            if (!(stack.getItem() instanceof ItemScraps)) return null;
            // A second non-empty stack rejects the grid, even when it is also a scrap.
            if (mat != null) return null;
            mat = ItemScraps.getMats(stack);
            // Amounts below 2 are rejected because halving 1 would give scraps of 0.
            if (mat == null || mat.amount < 2) return null;
        }
        return mat;
    }

    @Override
    protected boolean matchesItems(List<ItemStack> input, Level level) {
        return single(input) != null;
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> input) {
        Mats.MaterialStack mat = single(input);
        // Checked again because assembleItems reruns single and does not rely on an earlier match.
        if (mat == null) return ItemStack.EMPTY;
        // Example: an amount of 7 gives two scraps of 3 each.
        ItemStack scrap = ItemScraps.create(new Mats.MaterialStack(mat.material, mat.amount / 2));
        scrap.setCount(2);
        return scrap;
    }

    @Override
    protected RecipeSerializer<ScrapsCraftingRecipe> serializer() {
        return SERIALIZER;
    }
}
