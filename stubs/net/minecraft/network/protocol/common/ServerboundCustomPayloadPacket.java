// Stand-in for Minecraft: net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;

/** A custom payload sent to the server. */
public record ServerboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<ServerGamePacketListener> {
    @Override
    public void handle(ServerGamePacketListener handler) { handler.handleCustomPayload(this); }
}
