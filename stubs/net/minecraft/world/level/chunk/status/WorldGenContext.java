// Stand-in for Minecraft: net.minecraft.world.level.chunk.status.WorldGenContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.chunk.status;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ThreadedLevelLightEngine;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public record WorldGenContext(ServerLevel level, ChunkGenerator generator, StructureTemplateManager structureManager,
        ThreadedLevelLightEngine lightEngine) {}
