// Stand-in for Flywheel: dev.engine_room.flywheel.api.model.Mesh, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.model;

import dev.engine_room.flywheel.api.vertex.MutableVertexList;

import org.joml.Vector4fc;

/** Vertices of quads, with their indices and a bounding sphere. */
public interface Mesh {
    int vertexCount();

    void write(MutableVertexList vertices);

    IndexSequence indexSequence();

    int indexCount();

    Vector4fc boundingSphere();
}
