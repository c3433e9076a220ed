// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatCustomRecipe, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** A code-defined crafting recipe working on the grid's stacks; override the grid forms to see its size. */
public abstract class CompatCustomRecipe extends CustomRecipe {
    final String namespace;
    final String path;

    protected CompatCustomRecipe(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) { return matchesGrid(input.width(), input.height(), input.items(), level); }

    @Override
    public ItemStack assemble(CraftingInput input) { return assembleGrid(input.width(), input.height(), input.items()); }

    protected boolean matchesGrid(int width, int height, List<ItemStack> input, Level level) { return matchesItems(input, level); }

    protected ItemStack assembleGrid(int width, int height, List<ItemStack> input) { return assembleItems(input); }

    protected boolean matchesItems(List<ItemStack> input, Level level) { return false; }

    protected ItemStack assembleItems(List<ItemStack> input) { return ItemStack.EMPTY; }

    /** What stays in the slot of the item used up. */
    protected ItemStack remainder(List<ItemStack> input, int slot, ItemStack item) { return Compat.craftingRemainder(item); }

    /** What stays in each slot after crafting. */
    public List<ItemStack> remainingItems(CraftingInput input) {
        List<ItemStack> out = new ArrayList<>();
        for (int slot = 0; slot < input.size(); slot++) {
            ItemStack item = input.getItem(slot);
            out.add(item.isEmpty() ? ItemStack.EMPTY : remainder(input.items(), slot, item));
        }
        return out;
    }

    protected abstract RecipeSerializer<? extends CompatCustomRecipe> serializer();

    @Override
    public RecipeSerializer<? extends CustomRecipe> getSerializer() { return serializer(); }
}
