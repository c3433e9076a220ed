// Stand-in for Minecraft: net.minecraft.world.level.Level, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public class Level {
    public static class ExplosionInteraction {}
}
