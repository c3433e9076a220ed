// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.providers.number.ints.ContextIntProvider, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot.providers.number.ints;

public class ContextIntProvider {}
