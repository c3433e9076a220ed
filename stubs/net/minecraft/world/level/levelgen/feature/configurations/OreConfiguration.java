// Stand-in for Minecraft: net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.feature.configurations;

public class OreConfiguration {}
