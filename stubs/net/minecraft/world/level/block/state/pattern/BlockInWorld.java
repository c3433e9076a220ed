// Stand-in for Minecraft: net.minecraft.world.level.block.state.pattern.BlockInWorld, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.block.state.pattern;

public class BlockInWorld {}
