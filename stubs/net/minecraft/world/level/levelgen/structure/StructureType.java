// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.StructureType, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

public class StructureType<T> {}
