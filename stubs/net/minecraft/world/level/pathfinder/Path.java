// Stand-in for Minecraft: net.minecraft.world.level.pathfinder.Path, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.pathfinder;

public class Path {}
