// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.net.GolemSync, which no registry serves. Only what the mod calls.
package dev.golem.core.net;

/**
 * The library's own server-to-client sync of what the server loads from data, such as data maps.
 * Both sides run in this process and read the same loaded data, so there is nothing to send.
 */
public final class GolemSync {

    private GolemSync() {}

    /** Sets up the sync on this side; called before any payload is sent. */
    public static void install() {}
}
