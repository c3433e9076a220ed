/*
 * Base for data-less crafting recipes: subclasses supply matchesInput, and the final matches also
 * requires RecipeInputState.crafting to accept the grid.
 */
package com.selnera.inventory.recipes.crafting;

import com.selnera.inventory.recipes.ingredient.RecipeInputState;

import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.level.Level;

public abstract class HbmCustomRecipe extends CustomRecipe implements CraftingInputState {

    protected abstract boolean matchesInput(CraftingInput input, Level level);

    public final boolean matches(CraftingInput input, Level level) {
        return matchesInput(input, level) && RecipeInputState.crafting(this, input, null, true);
    }
}
