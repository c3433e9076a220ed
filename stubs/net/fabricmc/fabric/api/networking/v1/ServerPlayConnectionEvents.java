// Stand-in for Fabric: net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** Events of players' play connections to the server. */
public final class ServerPlayConnectionEvents {
    private ServerPlayConnectionEvents() {}

    /** A player's connection is ready to play: the player has joined. */
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class,
            callbacks -> (handler, sender, server) -> {
                for (Join callback : callbacks) callback.onPlayReady(handler, sender, server);
            });

    @FunctionalInterface
    public interface Join {
        void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server);
    }
}
