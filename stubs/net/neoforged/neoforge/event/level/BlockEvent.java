// Stand-in for NeoForge: net.neoforged.neoforge.event.level.BlockEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event.level;

public class BlockEvent {
    public static class BreakEvent {}
}
