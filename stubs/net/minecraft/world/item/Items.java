// Stand-in for Minecraft: net.minecraft.world.item.Items, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

public class Items {}
