// Stand-in for NeoForge: net.neoforged.neoforge.server.ServerLifecycleHooks, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

/** Tracks the running server; the server calls the handle methods as it starts and stops. */
public final class ServerLifecycleHooks {
    private static volatile @Nullable MinecraftServer currentServer;

    private ServerLifecycleHooks() {}

    public static @Nullable MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }

    public static void handleServerStopped(MinecraftServer server) {
        if (currentServer == server) {
            currentServer = null;
        }
    }
}
