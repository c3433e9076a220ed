// Stand-in for Minecraft: net.minecraft.world.DifficultyInstance, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public class DifficultyInstance {}
