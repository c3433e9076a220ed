// Stand-in for Minecraft: net.minecraft.world.level.levelgen.placement.PlacementFilter, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.placement;

public interface PlacementFilter {}
