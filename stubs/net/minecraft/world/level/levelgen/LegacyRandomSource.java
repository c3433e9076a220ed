// Stand-in for Minecraft: net.minecraft.world.level.levelgen.LegacyRandomSource, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen;

public class LegacyRandomSource {}
