// Stand-in for Flywheel: dev.engine_room.flywheel.api.vertex.MutableVertexList, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.vertex;

public class MutableVertexList {}
