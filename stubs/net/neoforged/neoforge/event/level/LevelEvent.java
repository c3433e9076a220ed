// Stand-in for NeoForge: net.neoforged.neoforge.event.level.LevelEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event.level;

public class LevelEvent {
    public static class Load {}
    public static class Unload {}
}
