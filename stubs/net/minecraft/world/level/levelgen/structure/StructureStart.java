// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.StructureStart, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {}
