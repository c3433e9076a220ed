// Stand-in for Iris: net.irisshaders.iris.vertices.ImmediateState, which no registry serves. Only what the mod calls.
package net.irisshaders.iris.vertices;

/** Switches for draws made outside the world passes. */
public final class ImmediateState {
    /** While set, draws keep their vanilla programs. */
    public static boolean bypass;
    /** While set, draws are not counted towards the current pass. */
    public static boolean temporarilyIgnorePass;

    private ImmediateState() {
    }
}
