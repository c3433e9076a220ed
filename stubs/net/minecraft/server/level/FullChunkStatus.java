// Stand-in for Minecraft: net.minecraft.server.level.FullChunkStatus, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

public class FullChunkStatus {}
