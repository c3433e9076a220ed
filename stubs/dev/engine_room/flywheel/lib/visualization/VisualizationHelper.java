// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visualization.VisualizationHelper, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.visualization;

public class VisualizationHelper {}
