// Stand-in for Minecraft: net.minecraft.world.level.GameRules, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public class GameRules {
    public static class BooleanValue {}
    public static class Category {}
    public static class Key<T> {}
}
