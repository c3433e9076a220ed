// Stand-in for Minecraft: net.minecraft.world.level.lighting.LevelLightEngine, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.lighting;

public class LevelLightEngine {}
