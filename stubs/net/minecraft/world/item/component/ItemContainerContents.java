// Stand-in for Minecraft: net.minecraft.world.item.component.ItemContainerContents, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.component;

public class ItemContainerContents {}
