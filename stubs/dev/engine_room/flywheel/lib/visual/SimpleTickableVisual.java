// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visual.SimpleTickableVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.visual;

public interface SimpleTickableVisual {}
