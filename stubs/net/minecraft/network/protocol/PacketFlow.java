// Stand-in for Minecraft: net.minecraft.network.protocol.PacketFlow, which no registry serves. Only what the mod calls.
package net.minecraft.network.protocol;

/** The direction packets go in. */
public enum PacketFlow {
    SERVERBOUND("serverbound"), CLIENTBOUND("clientbound");

    private final String id;

    PacketFlow(String id) { this.id = id; }

    public PacketFlow getOpposite() { return this == CLIENTBOUND ? SERVERBOUND : CLIENTBOUND; }

    public String id() { return id; }
}
