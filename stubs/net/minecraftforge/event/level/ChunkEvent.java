// Stand-in for Forge: net.minecraftforge.event.level.ChunkEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.event.level;

public class ChunkEvent {
    public static class Load {}
    public static class Unload {}
}
