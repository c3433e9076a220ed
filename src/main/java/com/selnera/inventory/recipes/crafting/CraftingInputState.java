/*
 * Adds input-state checks to crafting recipes. Each slot whose stack carries a components patch
 * must be allowed by remainder preservation, by the recipe's own acceptsInputState override, or by
 * one of its placement ingredients; otherwise the whole input is refused.
 */
package com.selnera.inventory.recipes.crafting;

import com.selnera.inventory.recipes.ingredient.RecipeInputState;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;

import org.jspecify.annotations.Nullable;

public interface CraftingInputState extends CraftingRecipe {

    default @Nullable Ingredient resultCarrier() {
        return null;
    }

    /**
     * Stacks with an empty components patch need no check. The output is assembled at most once,
     * and only on reaching the first slot with components, so a grid of plain stacks never calls
     * assemble.
     */
    default boolean permitsInputStates(CraftingInput input, @Nullable ItemStack output, boolean returnsRemainders) {
        for(int slot = 0; slot < input.size(); slot++) {
            ItemStack stack = input.getItem(slot);
            if(stack.isEmpty() || stack.getComponentsPatch().isEmpty()) {
                continue;
            }
            if(output == null) {
                output = assemble(input);
            }
            if(!permitsInputState(input, slot, output, returnsRemainders)) {
                return false;
            }
        }
        return true;
    }

    default boolean acceptsInputState(CraftingInput input, int slot, ItemStack output) {
        return false;
    }

    default boolean permitsInputState(CraftingInput input, int slot, ItemStack output, boolean returnsRemainders) {
        ItemStack stack = input.getItem(slot);
        // When remainders are returned, a stack whose state survives as a remainder passes before
        // the recipe's own rule or its ingredients are consulted.
        if(returnsRemainders && RecipeInputState.preservesRemainder(stack)) {
            return true;
        }
        if(acceptsInputState(input, slot, output)) {
            return true;
        }
        for(Ingredient ingredient : this.placementInfo().ingredients()) {
            if(ingredient.test(stack) && RecipeInputState.accepts(ingredient, stack)) {
                return true;
            }
        }
        return false;
    }
}
