// Stand-in for Fabric: net.fabricmc.fabric.api.networking.v1.PacketSender, which no registry serves. The mod calls none of its members.
package net.fabricmc.fabric.api.networking.v1;

/** Sends payloads back over the connection an event is about. */
public interface PacketSender {
}
