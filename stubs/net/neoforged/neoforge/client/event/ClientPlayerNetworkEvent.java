// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.event;

public class ClientPlayerNetworkEvent {
    public static class LoggingOut {}
}
