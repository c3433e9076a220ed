// Stand-in for Minecraft: net.minecraft.world.level.levelgen.blending.BlendingData, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.blending;

public class BlendingData {}
