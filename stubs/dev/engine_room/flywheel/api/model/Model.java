// Stand-in for Flywheel: dev.engine_room.flywheel.api.model.Model, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.model;

import dev.engine_room.flywheel.api.material.Material;

import java.util.List;

import org.joml.Vector4fc;

/** Meshes, each with its material, drawn together for one instance. */
public interface Model {
    List<ConfiguredMesh> meshes();

    Vector4fc boundingSphere();

    record ConfiguredMesh(Material material, Mesh mesh) {
    }
}
