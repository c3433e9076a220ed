// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.parameters.LootContextParams, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParams {}
