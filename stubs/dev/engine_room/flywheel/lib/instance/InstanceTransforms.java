// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.InstanceTransforms, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceTransform;

import org.joml.Matrix4f;
import org.lwjgl.system.MemoryUtil;

public final class InstanceTransforms {
    /** The header followed by the instance's own pose (16 floats at byte 12). */
    public static final InstanceTransform TRANSFORMED = (source, header, destination) -> {
        float[] pose = new float[16];
        for (int i = 0; i < 16; i++) pose[i] = MemoryUtil.memGetFloat(source + TransformedInstance.POSE + i * 4L);
        destination.set(header).mul(new Matrix4f().set(pose));
    };

    private InstanceTransforms() {
    }
}
