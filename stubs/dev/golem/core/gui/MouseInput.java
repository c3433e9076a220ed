// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.MouseInput, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

import net.minecraft.client.input.MouseButtonEvent;

/** A mouse button event, the same on every host. */
public final class MouseInput {
    private final MouseButtonEvent event;

    public MouseInput(MouseButtonEvent event) {
        this.event = event;
    }

    public double x() { return event.x(); }

    public double y() { return event.y(); }

    public int button() { return event.button(); }
}
