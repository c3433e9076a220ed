// Stand-in for Flywheel: dev.engine_room.flywheel.api.visual.TickableVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.visual;

public class TickableVisual {
    public static class Context {}
}
