// Stand-in for NeoForge: net.neoforged.neoforge.client.event.EntityRenderersEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {}
}
