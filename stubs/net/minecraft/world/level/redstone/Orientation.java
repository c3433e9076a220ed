// Stand-in for Minecraft: net.minecraft.world.level.redstone.Orientation, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.redstone;

public class Orientation {}
