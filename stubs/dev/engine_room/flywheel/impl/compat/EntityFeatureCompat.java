// Stand-in for Flywheel: dev.engine_room.flywheel.impl.compat.EntityFeatureCompat, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.impl.compat;

public class EntityFeatureCompat {}
