// Stand-in for Flywheel: dev.engine_room.flywheel.lib.model.SingleMeshModel, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.model;

import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.Mesh;
import dev.engine_room.flywheel.api.model.Model;

import java.util.List;

import org.joml.Vector4fc;

/** One mesh drawn with one material. */
public final class SingleMeshModel implements Model {
    private final Mesh mesh;
    private final List<ConfiguredMesh> meshes;

    public SingleMeshModel(Mesh mesh, Material material) {
        this.mesh = mesh;
        this.meshes = List.of(new ConfiguredMesh(material, mesh));
    }

    @Override
    public List<ConfiguredMesh> meshes() {
        return meshes;
    }

    @Override
    public Vector4fc boundingSphere() {
        return mesh.boundingSphere();
    }
}
