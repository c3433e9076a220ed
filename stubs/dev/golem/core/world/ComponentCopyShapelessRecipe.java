// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.ComponentCopyShapelessRecipe, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** A shapeless recipe whose result takes over the components of the stack matching copyFrom. */
public abstract class ComponentCopyShapelessRecipe implements CraftingRecipe {
    final String namespace;
    final String path;
    final List<Ingredient> shape;
    final Ingredient copyFrom;
    final ItemStackSpec result;

    protected ComponentCopyShapelessRecipe(String namespace, String path, List<Ingredient> shape, Ingredient copyFrom, ItemStackSpec result) {
        this.namespace = namespace;
        this.path = path;
        this.shape = List.copyOf(shape);
        this.copyFrom = copyFrom;
        this.result = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> left = new ArrayList<>();
        for (ItemStack s : input.items()) if (!s.isEmpty()) left.add(s);
        if (left.size() != shape.size()) return false;
        for (Ingredient ingredient : shape) {
            ItemStack hit = left.stream().filter(ingredient).findFirst().orElse(null);
            if (hit == null) return false;
            left.remove(hit);
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        ItemStack out = result.create();
        for (ItemStack s : input.items()) {
            if (!s.isEmpty() && copyFrom.test(s)) {
                out.applyComponents(s.getComponentsPatch());
                out.applyComponents(result.components());
                break;
            }
        }
        return finishResult(out);
    }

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
}
