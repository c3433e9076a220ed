// Stand-in for Forge: net.minecraftforge.client.event.ClientPlayerNetworkEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {
    public static class LoggingOut {}
}
