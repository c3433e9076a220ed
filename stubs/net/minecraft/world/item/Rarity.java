// Stand-in for Minecraft: net.minecraft.world.item.Rarity, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
