// Stand-in for Minecraft: net.minecraft.commands.arguments.blocks.BlockInput, which no registry serves. Only what the mod calls.
package net.minecraft.commands.arguments.blocks;

public class BlockInput {}
