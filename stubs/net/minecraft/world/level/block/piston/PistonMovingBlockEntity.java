// Stand-in for Minecraft: net.minecraft.world.level.block.piston.PistonMovingBlockEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.piston;

public class PistonMovingBlockEntity {}
