package com.selnera.handler.radiation;

import com.selnera.packet.PacketWire;
import com.selnera.packet.layout.RadVisSnapshotLayout;

import dev.golem.core.platform.Lifecycle;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Sends the players who asked for it the chunk radiation around them, once a second. */
public final class RadVisServer {

	private static final int INTERVAL = 20;
	private static final Map<ServerPlayer, Integer> WATCHERS = new WeakHashMap<>();
	private static boolean hooked;
	private static int ticks;

	private RadVisServer() {}

	/** Watches the chunks within {@code radius} of the player; a radius of 0 or less stops. */
	public static synchronized void watch(ServerPlayer player, int radius) {
		if (radius <= 0) {
			WATCHERS.remove(player);
			return;
		}
		WATCHERS.put(player, radius);
		if (!hooked) {
			hooked = true;
			Lifecycle.onServerTick(RadVisServer::tick);
		}
		send(player, radius);
	}

	private static synchronized void tick(MinecraftServer server) {
		if (++ticks % INTERVAL != 0) return;
		WATCHERS.keySet().removeIf(ServerPlayer::isRemoved);
		WATCHERS.forEach(RadVisServer::send);
	}

	private static void send(ServerPlayer player, int radius) {
		RadVisSnapshot snapshot = RadVisSnapshot.capture(player.level(), player.getBlockX() >> 4, player.getBlockZ() >> 4, radius);
		PacketWire.sendTo(RadVisSnapshotLayout.encode(snapshot, snapshot.layout()), player);
	}
}
