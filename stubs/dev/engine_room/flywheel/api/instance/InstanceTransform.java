// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.InstanceTransform, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.instance;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/** Computes the model matrix of an instance from its data at {@code source}, after {@code header}. */
@FunctionalInterface
public interface InstanceTransform {
    void write(long source, Matrix4fc header, Matrix4f destination);
}
