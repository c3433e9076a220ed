// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootTable, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot;

public class LootTable {
    public static class Builder {}
}
