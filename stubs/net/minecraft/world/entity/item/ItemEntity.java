// Stand-in for Minecraft: net.minecraft.world.entity.item.ItemEntity, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.item;

public class ItemEntity {}
