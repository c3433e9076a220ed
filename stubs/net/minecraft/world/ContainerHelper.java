// Stand-in for Minecraft: net.minecraft.world.ContainerHelper, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public class ContainerHelper {}
