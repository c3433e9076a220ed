// Stand-in for NeoForge: net.neoforged.fml.util.thread.SidedThreadGroups, which no registry serves. Only what the mod calls.
package net.neoforged.fml.util.thread;

/** The thread groups of the logical client and server threads. */
public final class SidedThreadGroups {
    public static final ThreadGroup CLIENT = new ThreadGroup("CLIENT");
    public static final ThreadGroup SERVER = new ThreadGroup("SERVER");

    private SidedThreadGroups() {}
}
