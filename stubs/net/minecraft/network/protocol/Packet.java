// Stand-in for Minecraft: net.minecraft.network.protocol.Packet, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/** A message of the protocol, handled by a listener of its side. */
public interface Packet<T extends PacketListener> {
    void handle(T handler);

    default boolean isSkippable() { return false; }

    default boolean isTerminal() { return false; }
}
