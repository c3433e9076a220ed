// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.placement;

public class RandomSpreadType {}
