// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ClientTickEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.event;

public class ClientTickEvent {
    public static class Post {}
}
