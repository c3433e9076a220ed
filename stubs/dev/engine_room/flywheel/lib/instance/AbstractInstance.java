// Stand-in for Flywheel: dev.engine_room.flywheel.lib.instance.AbstractInstance, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceHandle;
import dev.engine_room.flywheel.api.instance.InstanceType;

/** An instance that writes its fields straight into its slab. */
public abstract class AbstractInstance implements Instance {
    protected final InstanceType<?> type;
    protected final InstanceHandle handle;

    protected AbstractInstance(InstanceType<?> type, InstanceHandle handle) {
        this.type = type;
        this.handle = handle;
    }

    @Override
    public InstanceType<?> type() {
        return type;
    }

    @Override
    public InstanceHandle handle() {
        return handle;
    }

    /** Address of this instance's data, laid out as its type's layout says. */
    protected final long slabPtr() {
        return handle.slabPtr();
    }
}
