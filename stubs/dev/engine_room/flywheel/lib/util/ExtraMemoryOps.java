// Stand-in for Flywheel: dev.engine_room.flywheel.lib.util.ExtraMemoryOps, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.util;

import org.joml.Matrix4fc;
import org.lwjgl.system.MemoryUtil;

/** Writes of packed values to native memory. */
public final class ExtraMemoryOps {
    private ExtraMemoryOps() {
    }

    /** The low and high 16 bits of {@code value} as two shorts, low first. */
    public static void put2x16(long ptr, int value) {
        MemoryUtil.memPutShort(ptr, (short) value);
        MemoryUtil.memPutShort(ptr + 2, (short) (value >>> 16));
    }

    /** Sixteen floats, column by column. */
    public static void putMatrix4f(long ptr, Matrix4fc matrix) {
        float[] values = matrix.get(new float[16]);
        for (int i = 0; i < 16; i++) MemoryUtil.memPutFloat(ptr + i * 4L, values[i]);
    }

    public static void putVector4f(long ptr, float x, float y, float z, float w) {
        MemoryUtil.memPutFloat(ptr, x);
        MemoryUtil.memPutFloat(ptr + 4, y);
        MemoryUtil.memPutFloat(ptr + 8, z);
        MemoryUtil.memPutFloat(ptr + 12, w);
    }
}
