// Stand-in for Minecraft: net.minecraft.world.item.crafting.display.ShapelessCraftingRecipeDisplay, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting.display;

import java.util.List;

public record ShapelessCraftingRecipeDisplay(List<SlotDisplay> ingredients, SlotDisplay result, SlotDisplay craftingStation)
        implements RecipeDisplay {}
