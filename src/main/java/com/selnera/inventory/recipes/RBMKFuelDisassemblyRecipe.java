/*
 * Custom recipe that splits a single cooled RBMK fuel rod into eight pellets of the rod's pellet
 * item, tagging them with a depletion stage and a xenon flag derived from the rod. matchesItems
 * and assembleItems share rod() to find the one non-empty stack, and the single INSTANCE backs the
 * serializer.
 */
package com.selnera.inventory.recipes;

import com.selnera.items.ModDataComponents;
import com.selnera.items.machine.ItemRBMKPellet;
import com.selnera.items.machine.ItemRBMKRod;

import dev.golem.core.world.CompatCustomRecipe;
import dev.golem.core.world.CustomRecipes;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public final class RBMKFuelDisassemblyRecipe extends CompatCustomRecipe {
    public static final RBMKFuelDisassemblyRecipe INSTANCE = new RBMKFuelDisassemblyRecipe();
    public static final RecipeSerializer<RBMKFuelDisassemblyRecipe> SERIALIZER =
            CustomRecipes.serializer(() -> INSTANCE);

    private RBMKFuelDisassemblyRecipe() {
        super("hbm", "rbmk_fuel_disassembly");
    }

    /**
     * Returns the only non-empty stack, or EMPTY when the grid is empty or holds two or more
     * stacks.
     */
    private static ItemStack rod(List<ItemStack> input) {
        ItemStack rod = ItemStack.EMPTY;
        for (ItemStack stack : input) {
            if (stack.isEmpty()) continue;
            if (!rod.isEmpty()) return ItemStack.EMPTY;
            rod = stack;
        }
        return rod;
    }

    @Override
    protected boolean matchesItems(List<ItemStack> input, Level level) {
        ItemStack stack = rod(input);
        return stack.getItem() instanceof ItemRBMKRod fuel && fuel.pelletItem() != null &&
                ItemRBMKRod.getHullHeat(stack) < 50.0D && ItemRBMKRod.getCoreHeat(stack) < 50.0D;
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> input) {
        ItemStack stack = rod(input);
        // Repeats the match checks and also yields EMPTY for enrichment above 0.99.
        if (!(stack.getItem() instanceof ItemRBMKRod fuel) || fuel.pelletItem() == null ||
                ItemRBMKRod.getEnrichment(stack) > 0.99D || ItemRBMKRod.getHullHeat(stack) >= 50.0D || ItemRBMKRod.getCoreHeat(stack) >= 50.0D) {
            return ItemStack.EMPTY;
        }

        // Depletion runs from 0 to 4 based on enrichment e: ceil(5e - 1), clamped to 0..4, is
        // subtracted from 4. For example, e=0.9 gives 0, e=0.5 gives 2 and e=0.1 gives 4.
        int depletion = 4 - Mth.clamp((int) Math.ceil(ItemRBMKRod.getEnrichment(stack) * 5.0D - 1.0D), 0, 4);
        boolean xenon = ItemRBMKRod.getPoisonLevel(stack) >= 0.5D;
        ItemStack pellets = new ItemStack(fuel.pelletItem(), 8);
        ItemRBMKPellet.Stage stage = new ItemRBMKPellet.Stage(depletion, xenon);
        // The component is left off when the stage equals FRESH.
        if (!stage.equals(ItemRBMKPellet.Stage.FRESH)) ModDataComponents.RBMK_PELLET.set(pellets, stage);
        return pellets;
    }

    @Override
    protected RecipeSerializer<RBMKFuelDisassemblyRecipe> serializer() {
        return SERIALIZER;
    }
}
