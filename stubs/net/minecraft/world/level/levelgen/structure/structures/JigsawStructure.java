// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.structures.JigsawStructure, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.structures;

public class JigsawStructure {}
