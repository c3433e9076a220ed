// Stand-in for Flywheel: dev.engine_room.flywheel.lib.visual.component.ShadowComponent, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.visual.component;

public class ShadowComponent {}
