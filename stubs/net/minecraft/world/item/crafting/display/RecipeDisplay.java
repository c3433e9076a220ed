// Stand-in for Minecraft: net.minecraft.world.item.crafting.display.RecipeDisplay, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();

    SlotDisplay craftingStation();
}
