// Stand-in for Minecraft: net.minecraft.world.level.levelgen.placement.PlacementModifierType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.placement;

public class PlacementModifierType<T> {}
