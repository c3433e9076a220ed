// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ComponentShapelessRecipe, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** A shapeless recipe of component ingredients; each ingredient takes one stack of the grid. */
public abstract class ComponentShapelessRecipe implements CraftingRecipe {
    final String namespace;
    final String path;
    final List<ComponentIngredient> shape;
    final ItemStackSpec result;

    protected ComponentShapelessRecipe(String namespace, String path, List<ComponentIngredient> shape, ItemStackSpec result) {
        this.namespace = namespace;
        this.path = path;
        this.shape = List.copyOf(shape);
        this.result = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) { return assign(input.items(), shape) != null; }

    @Override
    public ItemStack assemble(CraftingInput input) { return finishResult(result.create()); }

    /** Last changes to the result before it is handed out. */
    protected ItemStack finishResult(ItemStack result) { return result; }

    protected abstract RecipeSerializer<?> serializer();

    @Override
    @SuppressWarnings("unchecked")
    public RecipeSerializer<? extends CraftingRecipe> getSerializer() { return (RecipeSerializer<? extends CraftingRecipe>) serializer(); }

    @Override
    public CraftingBookCategory category() { return CraftingBookCategory.MISC; }

    @Override
    public PlacementInfo placementInfo() { return PlacementInfo.NOT_PLACEABLE; }

    /** Which ingredient takes each stack (null for empty slots), or null when the stacks do not match one to one. */
    static ComponentIngredient[] assign(List<ItemStack> input, List<ComponentIngredient> ingredients) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) if (!input.get(i).isEmpty()) slots.add(i);
        if (slots.size() != ingredients.size()) return null;
        ComponentIngredient[] used = new ComponentIngredient[input.size()];
        return place(input, ingredients, slots, 0, new boolean[ingredients.size()], used) ? used : null;
    }

    private static boolean place(List<ItemStack> input, List<ComponentIngredient> ingredients, List<Integer> slots, int index,
                                 boolean[] taken, ComponentIngredient[] used) {
        if (index == slots.size()) return true;
        ItemStack stack = input.get(slots.get(index));
        for (int i = 0; i < ingredients.size(); i++) {
            if (taken[i] || !ingredients.get(i).test(stack)) continue;
            taken[i] = true;
            used[slots.get(index)] = ingredients.get(i);
            if (place(input, ingredients, slots, index + 1, taken, used)) return true;
            taken[i] = false;
        }
        return false;
    }
}
