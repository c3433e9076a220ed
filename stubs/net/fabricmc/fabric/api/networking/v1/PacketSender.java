// Stand-in for Fabric: net.fabricmc.fabric.api.networking.v1.PacketSender, which no registry serves. Only what the mod calls.
package net.fabricmc.fabric.api.networking.v1;

/** Sends packets over one connection; the mod only receives it. */
public interface PacketSender {}
