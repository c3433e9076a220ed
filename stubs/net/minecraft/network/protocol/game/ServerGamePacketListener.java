// Stand-in for Minecraft: net.minecraft.network.protocol.game.ServerGamePacketListener, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;

/** The server's handler of game packets. */
public interface ServerGamePacketListener extends PacketListener {
    @Override
    default PacketFlow flow() { return PacketFlow.SERVERBOUND; }

    void handleCustomPayload(ServerboundCustomPayloadPacket packet);
}
