// Stand-in for NeoForge: net.neoforged.neoforge.transfer.resource.Resource, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.transfer.resource;

/** An immutable kind of transferable thing (an item or a fluid with its components). */
public interface Resource {
    boolean isEmpty();
}
