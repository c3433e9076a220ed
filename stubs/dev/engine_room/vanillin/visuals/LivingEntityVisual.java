// Stand-in for Flywheel: dev.engine_room.vanillin.visuals.LivingEntityVisual, which no registry serves. Only what the mod calls.
package dev.engine_room.vanillin.visuals;

public class LivingEntityVisual {}
