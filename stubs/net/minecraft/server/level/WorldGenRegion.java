// Stand-in for Minecraft: net.minecraft.server.level.WorldGenRegion, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

public class WorldGenRegion {}
