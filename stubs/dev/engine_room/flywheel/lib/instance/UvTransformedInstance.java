// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.UvTransformedInstance, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.util.ExtraMemoryOps;

/** A transformed instance that draws a region of its texture ({@code uv}: u, v, width, height at byte 76). */
public class UvTransformedInstance extends TransformedInstance {
    static final int UV = 76;

    public UvTransformedInstance(InstanceType<? extends UvTransformedInstance> type, InstanceHandle handle) {
        super(type, handle);
    }

    public UvTransformedInstance uvRegion(float u, float v, float width, float height) {
        ExtraMemoryOps.putVector4f(slabPtr() + UV, u, v, width, height);
        return this;
    }
}
