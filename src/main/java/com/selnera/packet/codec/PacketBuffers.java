/*
 * Turns a Netty buffer into a FriendlyByteBuf or RegistryFriendlyByteBuf. If the buffer already is
 * one, it is returned as is, so any registry access it carries is kept. Otherwise it is wrapped,
 * using registries from the running server, the client level or the handling player.
 */
package com.selnera.packet.codec;

import com.selnera.packet.PayloadHandlerContext;
import com.selnera.platform.ServerEvents;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;

/** Reuses an existing (registry-)friendly buffer, or wraps the raw one. */
public final class PacketBuffers {
    private PacketBuffers() {}

    /**
     * A buffer that is already friendly is returned as is, so later reads and writes go to the
     * same object.
     */
    public static FriendlyByteBuf friendly(ByteBuf buffer) {
        return buffer instanceof FriendlyByteBuf wrapped ? wrapped : new FriendlyByteBuf(buffer);
    }

    /** Clientbound buffers use the running server's registries, serverbound ones the client level's. */
    public static RegistryFriendlyByteBuf registry(
            ByteBuf buffer, boolean clientbound) {
        if (buffer instanceof RegistryFriendlyByteBuf wrapped) return wrapped;
        // Clientbound wrapping needs a running server. Serverbound wrapping needs a loaded client
        // level.
        RegistryAccess access = clientbound
                ? ServerEvents.getCurrentServer().registryAccess() : clientRegistries();
        return new RegistryFriendlyByteBuf(buffer, access);
    }

    public static RegistryFriendlyByteBuf registry(
            ByteBuf buffer, PayloadHandlerContext context) {
        if (buffer instanceof RegistryFriendlyByteBuf wrapped) return wrapped;
        // Takes registries from the player of the handler context, so no side check is needed.
        return new RegistryFriendlyByteBuf(buffer, context.player().registryAccess());
    }

    private static RegistryAccess clientRegistries() {
        return Minecraft.getInstance().level.registryAccess();
    }
}
