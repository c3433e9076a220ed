// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ClientTickEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Pre extends ClientTickEvent {}
    public static class Post extends ClientTickEvent {}
}
