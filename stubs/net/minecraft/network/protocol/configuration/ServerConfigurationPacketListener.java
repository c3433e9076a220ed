// Stand-in for Minecraft: net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The server's handler of a connection in its configuration phase. */
public interface ServerConfigurationPacketListener extends PacketListener {
    @Override
    default PacketFlow flow() { return PacketFlow.SERVERBOUND; }

    Connection getConnection();

    /** Whether the other side takes payloads of this kind. */
    boolean hasChannel(CustomPacketPayload.Type<?> type);
}
