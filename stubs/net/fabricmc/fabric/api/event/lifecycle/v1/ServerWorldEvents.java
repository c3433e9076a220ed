// Stand-in for Fabric: net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents, which no registry serves. Only what the library calls.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** Events of server levels being unloaded. */
public final class ServerWorldEvents {
    private ServerWorldEvents() {}

    public static final Event<Unload> UNLOAD = EventFactory.createArrayBacked(Unload.class,
            callbacks -> (server, level) -> {
                for (Unload callback : callbacks) callback.onWorldUnload(server, level);
            });

    @FunctionalInterface
    public interface Unload {
        void onWorldUnload(MinecraftServer server, ServerLevel level);
    }
}
