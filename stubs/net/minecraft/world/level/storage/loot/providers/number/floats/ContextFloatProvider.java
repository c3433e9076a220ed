// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.providers.number.floats.ContextFloatProvider, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot.providers.number.floats;

public interface ContextFloatProvider {}
