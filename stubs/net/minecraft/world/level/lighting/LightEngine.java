// Stand-in for Minecraft: net.minecraft.world.level.lighting.LightEngine, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.lighting;

public class LightEngine {}
