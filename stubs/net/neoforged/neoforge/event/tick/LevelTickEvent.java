// Stand-in for NeoForge: net.neoforged.neoforge.event.tick.LevelTickEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event.tick;

public class LevelTickEvent {
    public static class Post {}
}
