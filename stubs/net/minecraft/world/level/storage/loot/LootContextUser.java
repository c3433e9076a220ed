// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootContextUser, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot;

public interface LootContextUser {}
