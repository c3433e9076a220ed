// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot;

public class LootContext {
    public static class EntityTarget {}
}
