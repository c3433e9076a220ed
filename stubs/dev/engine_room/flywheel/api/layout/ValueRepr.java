// Stand-in for Flywheel: dev.engine_room.flywheel.api.layout.ValueRepr, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.layout;

/** How one component of a layout element is stored. */
public interface ValueRepr {
    int byteSize();
}
