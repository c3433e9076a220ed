// Stand-in for Minecraft: net.minecraft.world.level.material.FluidState, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.material;

public class FluidState {}
