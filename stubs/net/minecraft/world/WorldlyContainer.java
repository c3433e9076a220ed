// Stand-in for Minecraft: net.minecraft.world.WorldlyContainer, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public interface WorldlyContainer {}
