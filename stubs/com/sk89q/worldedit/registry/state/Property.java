// Stand-in for WorldEdit: com.sk89q.worldedit.registry.state.Property, which no registry serves. Only what the mod calls.
package com.sk89q.worldedit.registry.state;

/** A block state property, by name, with values of type {@code T}. */
public interface Property<T> {
    String getName();
}
