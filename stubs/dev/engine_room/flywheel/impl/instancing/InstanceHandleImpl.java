// Stand-in for Flywheel: dev.engine_room.flywheel.impl.instancing.InstanceHandleImpl, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.impl.instancing;

import dev.engine_room.flywheel.api.instance.InstanceHandle;

import java.nio.ByteBuffer;

import org.lwjgl.system.MemoryUtil;

/** An instance's data in a buffer of its own; the buffer lives as long as the handle. */
final class InstanceHandleImpl implements InstanceHandle {
    private final ByteBuffer slab;
    InstancerImpl<?> instancer;
    private boolean visible = true;
    private boolean changed = true;
    private boolean deleted;

    InstanceHandleImpl(InstancerImpl<?> instancer, int byteSize) {
        this.instancer = instancer;
        this.slab = ByteBuffer.allocateDirect(Math.max(byteSize, 4));
    }

    @Override
    public long slabPtr() {
        return MemoryUtil.memAddress(slab);
    }

    @Override
    public void setChanged() {
        changed = true;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setDeleted() {
        if (deleted) return;
        deleted = true;
        instancer.remove(this);
    }

    boolean visible() {
        return visible;
    }

    boolean deleted() {
        return deleted;
    }

    /** Whether the data changed since the last call; the draw side would upload it then. */
    boolean takeChanged() {
        boolean was = changed;
        changed = false;
        return was;
    }
}
