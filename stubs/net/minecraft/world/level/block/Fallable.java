// Stand-in for Minecraft: net.minecraft.world.level.block.Fallable, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block;

public class Fallable {}
