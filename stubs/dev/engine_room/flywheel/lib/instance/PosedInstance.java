// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.PosedInstance, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.util.ExtraMemoryOps;

import org.joml.Matrix3fc;
import org.joml.Matrix4fc;
import org.lwjgl.system.MemoryUtil;

/** A coloured, lit instance with a model matrix (byte 12) and its own normal matrix (9 floats at byte 76). */
public class PosedInstance extends ColoredLitInstance {
    static final int POSE = 12;
    static final int NORMAL = 76;

    public PosedInstance(InstanceType<? extends PosedInstance> type, InstanceHandle handle) {
        super(type, handle);
    }

    public PosedInstance setTransform(Matrix4fc pose, Matrix3fc normal) {
        long ptr = slabPtr();
        ExtraMemoryOps.putMatrix4f(ptr + POSE, pose);
        float[] values = normal.get(new float[9]);
        for (int i = 0; i < 9; i++) MemoryUtil.memPutFloat(ptr + NORMAL + i * 4L, values[i]);
        return this;
    }
}
