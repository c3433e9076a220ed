// Stand-in for Minecraft: net.minecraft.world.item.HoeItem, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

public class HoeItem {}
