// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.neoforged.bus.api.Event;

/** Fired when a frame's level render state is extracted, for listeners to add their own data. */
public class ExtractLevelRenderStateEvent extends Event {
    private final LevelRenderState renderState;
    private final Camera camera;
    private final DeltaTracker deltaTracker;

    public ExtractLevelRenderStateEvent(LevelRenderState renderState, Camera camera, DeltaTracker deltaTracker) {
        this.renderState = renderState;
        this.camera = camera;
        this.deltaTracker = deltaTracker;
    }

    public LevelRenderState getRenderState() {
        return renderState;
    }

    public Camera getCamera() {
        return camera;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }
}
