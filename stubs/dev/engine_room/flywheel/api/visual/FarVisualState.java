// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.FarVisualState, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

public class FarVisualState {
    public static class Appearance {}
    public static class Node {}
}
