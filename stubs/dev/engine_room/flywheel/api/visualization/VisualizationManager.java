// Stand-in for Flywheel: dev.engine_room.flywheel.api.visualization.VisualizationManager, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visualization;

public class VisualizationManager {}
