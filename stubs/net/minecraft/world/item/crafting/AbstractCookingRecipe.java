// Stand-in for Minecraft: net.minecraft.world.item.crafting.AbstractCookingRecipe, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

/**
 * Keeps no group or cooking book category, both of which the game's cooking recipes carry.
 */
public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    protected final Ingredient input;
    protected final ItemStackTemplate result;
    protected final float experience;
    protected final int cookingTime;

    protected AbstractCookingRecipe(Ingredient input, ItemStackTemplate result, float experience, int cookingTime) {
        this.input = input;
        this.result = result;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public Ingredient input() { return input; }

    public ItemStackTemplate result() { return result; }

    public float experience() { return experience; }

    public int cookingTime() { return cookingTime; }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) { return this.input.test(input.item()); }

    @Override
    public ItemStack assemble(SingleRecipeInput input) { return result.create(); }

    @Override
    public PlacementInfo placementInfo() { return PlacementInfo.create(input); }
}
