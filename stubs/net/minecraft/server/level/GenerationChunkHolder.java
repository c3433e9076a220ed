// Stand-in for Minecraft: net.minecraft.server.level.GenerationChunkHolder, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

public class GenerationChunkHolder {}
