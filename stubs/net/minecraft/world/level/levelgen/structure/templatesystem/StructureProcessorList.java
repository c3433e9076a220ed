// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureProcessorList {}
