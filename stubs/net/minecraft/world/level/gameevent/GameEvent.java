// Stand-in for Minecraft: net.minecraft.world.level.gameevent.GameEvent, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static class Context {}
}
