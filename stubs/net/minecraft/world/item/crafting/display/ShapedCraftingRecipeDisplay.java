// Stand-in for Minecraft: net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting.display;

import java.util.List;

public record ShapedCraftingRecipeDisplay(int width, int height, List<SlotDisplay> ingredients, SlotDisplay result, SlotDisplay craftingStation)
        implements RecipeDisplay {}
