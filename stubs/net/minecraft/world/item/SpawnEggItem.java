// Stand-in for Minecraft: net.minecraft.world.item.SpawnEggItem, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

public class SpawnEggItem {}
