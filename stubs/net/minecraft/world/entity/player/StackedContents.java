// Stand-in for Minecraft: net.minecraft.world.entity.player.StackedContents, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.player;

public interface StackedContents<T> {
    public interface IngredientInfo<T> {}
}
