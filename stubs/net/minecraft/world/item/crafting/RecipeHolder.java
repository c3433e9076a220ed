// Stand-in for Minecraft: net.minecraft.world.item.crafting.RecipeHolder, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

public record RecipeHolder<T extends Recipe<?>>(ResourceKey<Recipe<?>> id, T value) {
    @Override
    public String toString() { return id.toString(); }
}
