// Stand-in for NeoForge: net.neoforged.neoforge.network.handling.QueuedPacket, which no registry serves. Only what the mod calls.
package net.neoforged.neoforge.network.handling;

public class QueuedPacket {
    public static class CustomPayload {}
}
