// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.BillboardInstance, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.util.ExtraMemoryOps;

import org.lwjgl.system.MemoryUtil;

/**
 * A camera-facing quad: after colour, overlay and light come its centre (3 floats at byte 12), its
 * size (byte 24) and its texture region (u, v, width, height at byte 28).
 */
public class BillboardInstance extends ColoredLitInstance {
    static final int POSITION = 12;
    static final int SIZE = 24;
    static final int UV = 28;

    public BillboardInstance(InstanceType<? extends BillboardInstance> type, InstanceHandle handle) {
        super(type, handle);
    }

    public BillboardInstance position(float x, float y, float z) {
        long ptr = slabPtr() + POSITION;
        MemoryUtil.memPutFloat(ptr, x);
        MemoryUtil.memPutFloat(ptr + 4, y);
        MemoryUtil.memPutFloat(ptr + 8, z);
        return this;
    }

    public BillboardInstance size(float size) {
        MemoryUtil.memPutFloat(slabPtr() + SIZE, size);
        return this;
    }

    public BillboardInstance uvRegion(float u, float v, float width, float height) {
        ExtraMemoryOps.putVector4f(slabPtr() + UV, u, v, width, height);
        return this;
    }
}
