// Stand-in for Flywheel: dev.engine_room.flywheel.api.model.IndexSequence, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.model;

/** Writes a mesh's vertex indices. */
@FunctionalInterface
public interface IndexSequence {
    /** Writes {@code count} 32-bit indices starting at {@code address}. */
    void fill(long address, int count);
}
