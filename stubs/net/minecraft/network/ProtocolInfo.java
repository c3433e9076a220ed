// Stand-in for Minecraft: net.minecraft.network.ProtocolInfo, which no registry serves. Only what the mod calls.
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

/** A protocol phase (play, configuration, …) of one direction. */
public interface ProtocolInfo<T extends PacketListener> {
    String id();

    PacketFlow flow();
}
