// Stand-in for Flywheel: dev.engine_room.flywheel.api.instance.InstanceHandle, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.instance;

/** An instance's place in its instancer: the address of its data and its state flags. */
public interface InstanceHandle {
    long slabPtr();

    void setChanged();

    void setVisible(boolean visible);

    void setDeleted();
}
