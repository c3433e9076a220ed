// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.BoundingBox, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

public class BoundingBox {}
