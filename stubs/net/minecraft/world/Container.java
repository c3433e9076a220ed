// Stand-in for Minecraft: net.minecraft.world.Container, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public interface Container {}
