// Stand-in for Forge: net.minecraftforge.client.event.RegisterGuiOverlaysEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/** Fired on the mod bus to collect HUD overlays, kept in drawing order. */
public class RegisterGuiOverlaysEvent extends Event {
    public record Overlay(String id, IGuiOverlay overlay) {}

    private final List<Overlay> overlays = new ArrayList<>();

    /** Adds an overlay drawn after all overlays added so far. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        for (Overlay existing : overlays) {
            if (existing.id().equals(id)) {
                throw new IllegalStateException("Overlay " + id + " is already registered");
            }
        }
        overlays.add(new Overlay(id, overlay));
    }

    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }
}
