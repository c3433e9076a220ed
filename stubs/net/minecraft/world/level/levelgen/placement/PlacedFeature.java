// Stand-in for Minecraft: net.minecraft.world.level.levelgen.placement.PlacedFeature, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {}
