// Stand-in for Minecraft: net.minecraft.world.WorldlyContainerHolder, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public interface WorldlyContainerHolder {}
