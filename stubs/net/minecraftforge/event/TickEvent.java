// Stand-in for Forge: net.minecraftforge.event.TickEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.event;

public class TickEvent {
    public static class LevelTickEvent {}
    public static class Phase {}
    public static class ServerTickEvent {}
}
