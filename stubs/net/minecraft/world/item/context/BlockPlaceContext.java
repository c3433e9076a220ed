// Stand-in for Minecraft: net.minecraft.world.item.context.BlockPlaceContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.context;

public class BlockPlaceContext {}
