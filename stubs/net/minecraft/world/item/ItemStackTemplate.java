// Stand-in for Minecraft: net.minecraft.world.item.ItemStackTemplate, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

public class ItemStackTemplate {}
