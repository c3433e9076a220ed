// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.TransformedInstance, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.util.ExtraMemoryOps;

import org.joml.Matrix4fc;

/** A coloured, lit instance with a model matrix ({@code pose}, 16 floats at byte 12). */
public class TransformedInstance extends ColoredLitInstance {
    static final int POSE = 12;

    public TransformedInstance(InstanceType<? extends TransformedInstance> type, InstanceHandle handle) {
        super(type, handle);
    }

    public TransformedInstance setTransform(Matrix4fc pose) {
        ExtraMemoryOps.putMatrix4f(slabPtr() + POSE, pose);
        return this;
    }
}
