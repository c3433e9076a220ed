// Stand-in for Forge: net.minecraftforge.event.network.CustomPayloadEvent, which no registry serves. Only what the mod calls.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

import org.jspecify.annotations.Nullable;

/** A custom payload received on a channel. */
public class CustomPayloadEvent extends Event {
    private CustomPayloadEvent() {}

    /** Where a received payload came from. */
    public static final class Context {
        private final @Nullable ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player that sent the payload to the server; null on the client. */
        public @Nullable ServerPlayer getSender() {
            return sender;
        }
    }
}
