// Stand-in for Minecraft: net.minecraft.client.color.item.ItemTintSource, which no registry serves. Only what the mod calls.
package net.minecraft.client.color.item;

public interface ItemTintSource {}
