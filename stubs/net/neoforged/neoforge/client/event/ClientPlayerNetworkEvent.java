// Stand-in for NeoForge: net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.Event;

import org.jspecify.annotations.Nullable;

/** Events of the client player's connection. */
public abstract class ClientPlayerNetworkEvent extends Event {
    private final @Nullable LocalPlayer player;

    protected ClientPlayerNetworkEvent(@Nullable LocalPlayer player) {
        this.player = player;
    }

    public @Nullable LocalPlayer getPlayer() {
        return player;
    }

    /** Fired when the client joins a server or world. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
        public LoggingIn(@Nullable LocalPlayer player) {
            super(player);
        }
    }

    /** Fired when the client leaves a server or world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
        public LoggingOut(@Nullable LocalPlayer player) {
            super(player);
        }
    }
}
