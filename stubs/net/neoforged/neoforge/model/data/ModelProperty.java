// Stand-in for NeoForge: net.neoforged.neoforge.model.data.ModelProperty, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.model.data;

/** A key of {@link ModelData}; compared by identity. */
public class ModelProperty<T> {}
