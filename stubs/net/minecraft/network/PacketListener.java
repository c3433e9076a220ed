// Stand-in for Minecraft: net.minecraft.network.PacketListener, which no registry serves. Only what the mod calls.
package net.minecraft.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;

/** One side's handler of the packets of a connection. */
public interface PacketListener {
    PacketFlow flow();

    boolean isAcceptingMessages();

    default void onDisconnect(Component reason) {}
}
