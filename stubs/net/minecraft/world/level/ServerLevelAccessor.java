// Stand-in for Minecraft: net.minecraft.world.level.ServerLevelAccessor, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public class ServerLevelAccessor {}
