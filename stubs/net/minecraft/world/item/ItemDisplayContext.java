// Stand-in for Minecraft: net.minecraft.world.item.ItemDisplayContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

public interface ItemDisplayContext {}
