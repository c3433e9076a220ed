// Stand-in for NeoForge: net.neoforged.neoforge.client.event.RegisterGuiLayersEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

/** Fired on the mod bus to collect HUD layers, kept in drawing order. */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    public record Layer(Identifier id, GuiLayer layer) {}

    private final List<Layer> layers = new ArrayList<>();

    /** Adds a layer drawn after all layers added so far. */
    public void registerAboveAll(Identifier id, GuiLayer layer) {
        for (Layer existing : layers) {
            if (existing.id().equals(id)) {
                throw new IllegalArgumentException("GUI layer " + id + " is already registered");
            }
        }
        layers.add(new Layer(id, layer));
    }

    public List<Layer> getLayers() {
        return Collections.unmodifiableList(layers);
    }
}
