// Stand-in for Flywheel: dev.engine_room.flywheel.lib.model.SimpleModel, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.model;

import dev.engine_room.flywheel.api.model.Model;

import java.util.List;

import org.joml.Vector4f;
import org.joml.Vector4fc;

/** A fixed list of meshes; its bounding sphere encloses theirs. */
public final class SimpleModel implements Model {
    private final List<ConfiguredMesh> meshes;
    private final Vector4fc boundingSphere;

    public SimpleModel(List<ConfiguredMesh> meshes) {
        this.meshes = List.copyOf(meshes);
        this.boundingSphere = enclose(this.meshes);
    }

    @Override
    public List<ConfiguredMesh> meshes() {
        return meshes;
    }

    @Override
    public Vector4fc boundingSphere() {
        return boundingSphere;
    }

    /** Centre at the mean of the mesh centres, radius out to the farthest mesh sphere. */
    private static Vector4f enclose(List<ConfiguredMesh> meshes) {
        if (meshes.isEmpty()) return new Vector4f();
        float x = 0, y = 0, z = 0;
        for (ConfiguredMesh mesh : meshes) {
            Vector4fc sphere = mesh.mesh().boundingSphere();
            x += sphere.x();
            y += sphere.y();
            z += sphere.z();
        }
        x /= meshes.size();
        y /= meshes.size();
        z /= meshes.size();
        float radius = 0;
        for (ConfiguredMesh mesh : meshes) {
            Vector4fc sphere = mesh.mesh().boundingSphere();
            float dx = sphere.x() - x, dy = sphere.y() - y, dz = sphere.z() - z;
            radius = Math.max(radius, (float) Math.sqrt(dx * dx + dy * dy + dz * dz) + sphere.w());
        }
        return new Vector4f(x, y, z, radius);
    }
}
