// Stand-in for Flywheel: dev.engine_room.flywheel.api.layout.Layout, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.layout;

public class Layout {
    public static class Element {}
}
