// Stand-in for Flywheel: dev.engine_room.flywheel.lib.util.OverlayTexture, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.util;

public class OverlayTexture {}
