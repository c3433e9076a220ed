// Stand-in for Minecraft: net.minecraft.world.item.BlockItem, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

public class BlockItem {}
