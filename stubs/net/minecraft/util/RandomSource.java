// Stand-in for Minecraft: net.minecraft.util.RandomSource, which no registry serves. Only what the mod calls.
package net.minecraft.util;

public class RandomSource {}
