// Stand-in for Minecraft: net.minecraft.server.players.PlayerList, which no registry serves. Only what the mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The players on the server. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final java.util.Set<UUID> ops = new java.util.HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    /** Joins a player over a connection: it gets its packet listener and enters its level. */
    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        // Minecraft's join also loads the player's saved data and sends the login packets and join
        // message; this stub only attaches the listener, lists the player and adds it to its
        // level.
        player.connection = new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        player.level().addFreshEntity(player);
    }

    public void remove(ServerPlayer player) {
        // Unlike Minecraft, leaving saves nothing and tells no other client; the player is only
        // taken off the list and discarded.
        players.remove(player);
        player.discard();
    }

    public void op(UUID uuid) { ops.add(uuid); }

    public void deop(UUID uuid) { ops.remove(uuid); }

    public boolean isOp(UUID uuid) { return ops.contains(uuid); }

    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    public int getPlayerCount() { return players.size(); }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getScoreboardName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void broadcastAll(Packet<?> packet) { for (ServerPlayer p : players) p.connection.send(packet); }

    public void broadcastAll(Packet<?> packet, ResourceKey<Level> dimension) {
        for (ServerPlayer p : players) if (p.level().dimension() == dimension) p.connection.send(packet);
    }

    /** Sends to the players of a dimension within a radius of a point, but the one excepted. */
    public void broadcast(Player except, double x, double y, double z, double radius, ResourceKey<Level> dimension, Packet<?> packet) {
        for (ServerPlayer p : players) {
            if (p == except || p.level().dimension() != dimension) continue;
            double dx = x - p.getX(), dy = y - p.getY(), dz = z - p.getZ();
            if (dx * dx + dy * dy + dz * dz < radius * radius) p.connection.send(packet);
        }
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer p : players) p.displayClientMessage(message, overlay);
    }
}
