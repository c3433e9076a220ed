/*
 * Pairs one ArmatureType with its Flywheel InstanceHandle. ArmatureType.create is what constructs
 * it, and it holds no per-instance values of its own, only these two references returned by the
 * interface accessors.
 */
package com.selnera.client.render.flywheel.armature;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceHandle;

/// One instance of an [ArmatureType] geometry.
public final class ArmatureInstance implements Instance {

    ArmatureInstance(ArmatureType type, InstanceHandle handle) {
        this.type = type;
        this.handle = handle;
    }

    private final ArmatureType type;
    private final InstanceHandle handle;

    @Override
    public ArmatureType type() {
        return type;
    }

    @Override
    public InstanceHandle handle() {
        return handle;
    }
}
