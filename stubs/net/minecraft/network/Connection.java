// Stand-in for Minecraft: net.minecraft.network.Connection, which no registry serves. Only what the mod calls.
package net.minecraft.network;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

/** One end of a connection: keeps the packets sent (the wire itself does nothing) and hands received ones to its listener. */
public class Connection {
    private final PacketFlow receiving;
    private final List<Packet<?>> sent = new ArrayList<>();
    private PacketListener listener;
    private boolean connected = true;
    private Component disconnectReason;

    public Connection(PacketFlow receiving) { this.receiving = receiving; }

    public PacketFlow getReceiving() { return receiving; }

    public PacketFlow getSending() { return receiving.getOpposite(); }

    public void setListener(PacketListener listener) { this.listener = listener; }

    public PacketListener getPacketListener() { return listener; }

    public void send(Packet<?> packet) { if (connected) sent.add(packet); }

    /** The packets sent so far, taken out. */
    public List<Packet<?>> drainSent() {
        List<Packet<?>> out = new ArrayList<>(sent);
        sent.clear();
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T extends PacketListener> void receive(Packet<T> packet) { if (connected && listener != null) packet.handle((T) listener); }

    public boolean isConnected() { return connected; }

    public boolean isMemoryConnection() { return true; }

    public SocketAddress getRemoteAddress() { return null; }

    public void disconnect(Component reason) {
        if (!connected) return;
        connected = false;
        disconnectReason = reason;
        if (listener != null) listener.onDisconnect(reason);
    }

    public Component getDisconnectedReason() { return disconnectReason; }
}
