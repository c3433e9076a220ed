// Stand-in for Minecraft: net.minecraft.world.level.block.WallSkullBlock, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

public class WallSkullBlock {}
