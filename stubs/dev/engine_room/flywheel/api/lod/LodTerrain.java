// Stand-in for Flywheel: dev.engine_room.flywheel.api.lod.LodTerrain, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.lod;

public class LodTerrain {}
