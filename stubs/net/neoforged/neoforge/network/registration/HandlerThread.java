// Stand-in for NeoForge: net.neoforged.neoforge.network.registration.HandlerThread, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network.registration;

/** The thread a payload handler runs on. */
public enum HandlerThread {
    MAIN,
    NETWORK
}
