// Stand-in for NeoForge: net.neoforged.neoforge.common.extensions.ICommonPacketListener, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.network.PacketListener;
import net.minecraft.network.PacketProcessor;
import net.minecraft.network.chat.Component;

/** The packet listener of either side of a connection. */
public interface ICommonPacketListener extends PacketListener {
    /** Runs received packets on the main thread of this side. */
    PacketProcessor getPacketProcessor();

    /** Closes the connection, showing {@code reason} to the other side. */
    void disconnect(Component reason);
}
