// Stand-in for Minecraft: net.minecraft.world.level.levelgen.densityfunction.DensityFunction, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.densityfunction;

public class DensityFunction {}
