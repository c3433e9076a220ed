// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pieces;

public class StructurePiecesBuilder {}
