// Stand-in for Minecraft: net.minecraft.world.level.block.FallingBlock, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

public class FallingBlock {}
