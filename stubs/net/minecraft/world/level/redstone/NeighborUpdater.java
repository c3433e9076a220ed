// Stand-in for Minecraft: net.minecraft.world.level.redstone.NeighborUpdater, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.redstone;

public class NeighborUpdater {}
