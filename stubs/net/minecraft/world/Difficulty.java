// Stand-in for Minecraft: net.minecraft.world.Difficulty, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public class Difficulty {}
