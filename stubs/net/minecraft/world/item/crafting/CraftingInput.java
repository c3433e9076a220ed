// Stand-in for Minecraft: net.minecraft.world.item.crafting.CraftingInput, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class CraftingInput implements RecipeInput {
    public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());

    private final int width;
    private final int height;
    private final List<ItemStack> items;
    private final int ingredientCount;
    private final net.minecraft.world.entity.player.StackedItemContents stackedContents = new net.minecraft.world.entity.player.StackedItemContents();

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
        this.ingredientCount = (int) items.stream().filter(stack -> !stack.isEmpty()).count();
        for (ItemStack stack : items) stackedContents.accountStack(stack, 1);
    }

    /**
     * Keeps the grid as given; the game's of() first trims empty outer rows and columns, so here a
     * shaped pattern matches only a grid already cut to its size.
     */
    public static CraftingInput of(int width, int height, List<ItemStack> items) {
        if (width == 0 || height == 0) return EMPTY;
        return new CraftingInput(width, height, List.copyOf(items));
    }

    @Override
    public ItemStack getItem(int index) { return items.get(index); }

    /** The items of the grid, one per filled slot. */
    public net.minecraft.world.entity.player.StackedItemContents stackedContents() { return stackedContents; }

    public ItemStack getItem(int x, int y) { return items.get(x + y * width); }

    @Override
    public int size() { return items.size(); }

    @Override
    public boolean isEmpty() { return ingredientCount == 0; }

    public int width() { return width; }

    public int height() { return height; }

    public List<ItemStack> items() { return items; }

    public int ingredientCount() { return ingredientCount; }
}
