// Stand-in for Flywheel: dev.engine_room.flywheel.impl.instancing.InstancerImpl, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.impl.instancing;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.instance.Instancer;
import dev.engine_room.flywheel.api.model.Model;

import java.util.ArrayList;
import java.util.List;

import org.jspecify.annotations.Nullable;

/** Keeps the live instances of one type and model. */
public final class InstancerImpl<I extends Instance> implements Instancer<I> {
    private final InstanceType<I> type;
    private final Model model;
    private final List<I> instances = new ArrayList<>();

    InstancerImpl(InstanceType<I> type, Model model) {
        this.type = type;
        this.model = model;
    }

    @Override
    public synchronized I createInstance() {
        // Each instance gets its own direct buffer, filled with its type's defaults, and nothing
        // here uploads it. In Flywheel, instancers pack instance data into GPU buffers for
        // instanced draws.
        InstanceHandleImpl handle = new InstanceHandleImpl(this, type.layout().byteSize());
        type.seed().accept(handle.slabPtr());
        I instance = type.create(handle);
        instances.add(instance);
        return instance;
    }

    @Override
    public synchronized void stealInstance(@Nullable I instance) {
        if (instance == null || !(instance.handle() instanceof InstanceHandleImpl handle) || handle.deleted()) return;
        if (handle.instancer == this) return;
        handle.instancer.remove(handle);
        handle.instancer = this;
        instances.add(instance);
    }

    synchronized void remove(InstanceHandleImpl handle) {
        instances.removeIf(instance -> instance.handle() == handle);
    }

    public InstanceType<I> type() {
        return type;
    }

    public Model model() {
        return model;
    }

    /** The live instances, visible or not. */
    public synchronized List<I> instances() {
        return List.copyOf(instances);
    }

    /** The live instances that are visible. */
    public synchronized List<I> visibleInstances() {
        return instances.stream().filter(instance -> ((InstanceHandleImpl) instance.handle()).visible()).toList();
    }
}
