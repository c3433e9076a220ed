// Stand-in for Minecraft: net.minecraft.stats.Stats, which no registry serves. Only what the mod calls.
package net.minecraft.stats;

public class Stats {}
