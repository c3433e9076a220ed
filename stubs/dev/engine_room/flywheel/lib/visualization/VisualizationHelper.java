// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visualization.VisualizationHelper, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.visualization;

import dev.engine_room.flywheel.api.visual.Effect;
import dev.engine_room.flywheel.api.visualization.VisualizationManager;

/** Adds and removes effects in the manager of their level, if it has one. */
public final class VisualizationHelper {
    private VisualizationHelper() {
    }

    public static void queueAdd(Effect effect) {
        VisualizationManager manager = VisualizationManager.get(effect.level());
        if (manager != null) manager.queueAdd(effect);
    }

    public static void queueRemove(Effect effect) {
        VisualizationManager manager = VisualizationManager.get(effect.level());
        if (manager != null) manager.queueRemove(effect);
    }
}
