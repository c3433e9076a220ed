// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.DynamicVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

public class DynamicVisual {
    public static class Context {}
}
