// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.player.PlayerEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.event.entity.player;

public class PlayerEvent {
    public static class PlayerChangedDimensionEvent {}
    public static class PlayerLoggedInEvent {}
    public static class PlayerLoggedOutEvent {}
    public static class PlayerRespawnEvent {}
}
