// Stand-in for Minecraft: net.minecraft.world.entity.SpawnPlacements, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public class SpawnPlacements {
    public static class SpawnPredicate<T> {}
}
