// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RenderGuiEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class RenderGuiEvent extends Event {
    public static class Post extends RenderGuiEvent {}
}
