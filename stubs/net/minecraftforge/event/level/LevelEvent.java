// Stand-in for Forge: net.minecraftforge.event.level.LevelEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.event.level;

public class LevelEvent {
    public static class Unload {}
}
