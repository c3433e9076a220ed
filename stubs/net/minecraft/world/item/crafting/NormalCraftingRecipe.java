// Stand-in for Minecraft: net.minecraft.world.item.crafting.NormalCraftingRecipe, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

import org.jspecify.annotations.Nullable;

public abstract class NormalCraftingRecipe implements CraftingRecipe {
    protected final Recipe.CommonInfo commonInfo;
    protected final CraftingRecipe.CraftingBookInfo bookInfo;
    private @Nullable PlacementInfo placementInfo;

    protected NormalCraftingRecipe(Recipe.CommonInfo commonInfo, CraftingRecipe.CraftingBookInfo bookInfo) {
        this.commonInfo = commonInfo;
        this.bookInfo = bookInfo;
    }

    @Override
    public abstract RecipeSerializer<? extends NormalCraftingRecipe> getSerializer();

    protected abstract PlacementInfo createPlacementInfo();

    @Override
    public final PlacementInfo placementInfo() {
        if (placementInfo == null) placementInfo = createPlacementInfo();
        return placementInfo;
    }

    @Override
    public boolean showNotification() { return commonInfo.showNotification(); }

    @Override
    public String group() { return bookInfo.group(); }

    @Override
    public CraftingBookCategory category() { return bookInfo.category(); }
}
