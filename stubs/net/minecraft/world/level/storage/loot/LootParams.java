// Stand-in for Minecraft: net.minecraft.world.level.storage.loot.LootParams, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.storage.loot;

public class LootParams {
    public static class Builder {}
}
