// Stand-in for Minecraft: net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

/** A custom payload sent to the client. */
public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener handler) { handler.handleCustomPayload(this); }
}
