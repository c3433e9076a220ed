package com.selnera.client.particle;

import dev.engine_room.flywheel.api.visual.Effect;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import net.minecraft.client.multiplayer.ClientLevel;

import org.jspecify.annotations.Nullable;

/**
 * A particle that, where its level is visualized, is drawn by a Flywheel visual instead of its own
 * quads. It remembers the manager that holds its visual, so it can hand it back when it dies or
 * rebuild it when what it draws changes.
 */
public interface VisualParticle extends Effect {

    @Override
    ClientLevel level();

    @Nullable VisualizationManager visualManager();

    void visualManager(@Nullable VisualizationManager manager);

    /** Whether a visual draws this particle now. */
    default boolean ownsVisual() {
        return visualManager() != null;
    }

    /** Gives the particle a visual if its level is visualized; true when it has one after. */
    default boolean attachVisual() {
        if (ownsVisual()) return true;
        VisualizationManager manager = VisualizationManager.get(level());
        if (manager == null) return false;
        manager.queueAdd(this);
        visualManager(manager);
        return true;
    }

    /** Drops the visual, as when the particle dies. */
    default void detachVisual() {
        VisualizationManager manager = visualManager();
        if (manager == null) return;
        manager.queueRemove(this);
        visualManager(null);
    }

    /** Builds the visual anew, for a particle whose look changed beyond what its visual follows. */
    default void refreshVisual() {
        VisualizationManager manager = visualManager();
        if (manager == null) return;
        manager.queueRemove(this);
        manager.queueAdd(this);
    }
}
