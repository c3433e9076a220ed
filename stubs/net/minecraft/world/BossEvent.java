// Stand-in for Minecraft: net.minecraft.world.BossEvent, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public class BossEvent {
    public static class BossBarColor {}
    public static class BossBarOverlay {}
}
