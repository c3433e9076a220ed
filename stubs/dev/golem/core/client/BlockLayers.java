
package dev.golem.core.client;

/** The render layers of a namespace's blocks, as their models name them. */
public final class BlockLayers {
    private BlockLayers() {}

    /** Hands the namespace's block layers to the game's chunk drawing; drawing does nothing, so neither does this. */
    public static void install(String namespace) {}
}
