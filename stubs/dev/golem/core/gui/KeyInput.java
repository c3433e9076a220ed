// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.gui.KeyInput, which no registry serves. Only what the mod calls.
package dev.golem.core.gui;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;

/** A key press, the same on every host. */
public final class KeyInput {
    private final KeyEvent event;

    public KeyInput(KeyEvent event) {
        this.event = event;
    }

    public int key() { return event.key(); }

    public boolean matches(KeyMapping mapping) { return mapping.matches(event); }

    /** Hands the key to the edit box; true when the box used it. */
    public boolean keyPressed(EditBox box) { return box.keyPressed(event); }
}
