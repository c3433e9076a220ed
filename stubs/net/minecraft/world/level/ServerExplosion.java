// Stand-in for Minecraft: net.minecraft.world.level.ServerExplosion, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public class ServerExplosion {}
