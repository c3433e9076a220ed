// Stand-in for Minecraft: net.minecraft.client.color.block.BlockTintSource, which no registry serves. Only what the mod calls.
package net.minecraft.client.color.block;

public interface BlockTintSource {}
