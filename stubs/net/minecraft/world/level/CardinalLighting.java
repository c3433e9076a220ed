// Stand-in for Minecraft: net.minecraft.world.level.CardinalLighting, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public class CardinalLighting {
    public static class Type {}
}
