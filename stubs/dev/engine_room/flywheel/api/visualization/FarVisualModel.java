// Stand-in for Flywheel: dev.engine_room.flywheel.api.visualization.FarVisualModel, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.visual.FarVisualState;

import java.util.List;

/** The posed models that stand for a block state beyond the visualization distance. */
public record FarVisualModel(List<FarVisualState.Node> nodes) {
    public FarVisualModel {
        nodes = List.copyOf(nodes);
    }
}
