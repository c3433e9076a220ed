// Stand-in for Minecraft: net.minecraft.server.network.ServerGamePacketListenerImpl, which no registry serves. Only what the mod calls.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketProcessor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

/** The server's end of a player's connection in play. */
public class ServerGamePacketListenerImpl implements ServerGamePacketListener, ICommonPacketListener, com.selnera.interfaces.injected.FarViewAccess {
    private final MinecraftServer server;
    private final Connection connection;
    private final PacketProcessor packetProcessor;
    public ServerPlayer player;

    /**
     * The loaders' server networking, where each hooks the handling of custom payloads: a receiver
     * answers whether it took the payload, as one of its channels carries the payload's type.
     */
    public static final java.util.List<java.util.function.BiPredicate<ServerGamePacketListenerImpl, CustomPacketPayload>> PAYLOAD_RECEIVERS =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        this.packetProcessor = new PacketProcessor(server.getRunningThread());
        connection.setListener(this);
    }

    public Connection getConnection() { return connection; }

    @Override
    public PacketProcessor getPacketProcessor() { return packetProcessor; }

    public ServerPlayer getPlayer() { return player; }

    public void send(Packet<?> packet) { connection.send(packet); }

    public void send(CustomPacketPayload payload) { send(new ClientboundCustomPayloadPacket(payload)); }

    /** NeoForge: whether the client takes payloads of this kind; a memory connection shares the server's payload kinds. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return connection.isMemoryConnection(); }

    public void disconnect(Component reason) { connection.disconnect(reason); }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.snapTo(x, y, z, yRot, xRot);
    }

    @Override
    public boolean isAcceptingMessages() { return connection.isConnected(); }

    @Override
    public void handleCustomPayload(ServerboundCustomPayloadPacket packet) {
        for (var receiver : PAYLOAD_RECEIVERS) if (receiver.test(this, packet.payload())) return;
    }

    // The loaders' compile-time interface injection (FarViewAccess); the mod's mixin replaces these at run time.
    public int hbm$farView() { throw new AbstractMethodError("ServerGamePacketListenerImpl.hbm$farView: supplied by the mod's mixin"); }
    public void hbm$farView(int blocks) { throw new AbstractMethodError("ServerGamePacketListenerImpl.hbm$farView: supplied by the mod's mixin"); }
}
