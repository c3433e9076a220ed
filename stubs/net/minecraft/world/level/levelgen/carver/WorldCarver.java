// Stand-in for Minecraft: net.minecraft.world.level.levelgen.carver.WorldCarver, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.carver;

/** Cuts caves and canyons out of generated chunks. */
public abstract class WorldCarver {}
