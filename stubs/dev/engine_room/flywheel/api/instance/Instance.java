// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.Instance, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.instance;

/** One drawn copy of a model; its data lives in the slab its handle points at. */
public interface Instance {
    InstanceType<?> type();

    InstanceHandle handle();

    default void setChanged() {
        handle().setChanged();
    }

    default void setVisible(boolean visible) {
        handle().setVisible(visible);
    }

    default void delete() {
        handle().setDeleted();
    }
}
