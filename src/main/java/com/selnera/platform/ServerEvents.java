/*
 * Keeps static callback lists for server ticks, chunk load and unload, entity joins, player events
 * and server stopping, and install subscribes one NeoForge bus listener per event that forwards to
 * the matching list. Each listener filters the event to server-side objects first, so callbacks
 * receive only a ServerLevel, LevelChunk or ServerPlayer. getCurrentServer prefers the server
 * NeoForge reports and falls back to the one trackServer records from the lifecycle library.
 * Callbacks should be added before events start firing, as the lists are plain ArrayLists read on
 * each dispatch.
 */
package com.selnera.platform;

import dev.golem.core.platform.Lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jspecify.annotations.Nullable;

/// Server tick, chunk, player and lifecycle callbacks. Callbacks register here; [#install()]
/// subscribes them to the event bus at setup time.
/// On Forge and Fabric the start feeds the tick, chunk and join lists from its loader's events.
public class ServerEvents {

	/**
	 * Run in insertion order with the current server; skipped while no server is reported.
	 */
	public static final List<Consumer<MinecraftServer>> TICK_PRE  = new ArrayList<>();
	public static final List<Consumer<MinecraftServer>> TICK_POST = new ArrayList<>();

	/**
	 * Receive only server levels and full LevelChunks; events for other chunk types never reach
	 * these lists.
	 */
	public static final List<BiConsumer<ServerLevel, LevelChunk>> CHUNK_LOAD   = new ArrayList<>();
	public static final List<BiConsumer<ServerLevel, LevelChunk>> CHUNK_UNLOAD = new ArrayList<>();
	public  static final List<BiConsumer<Entity, ServerLevel>>ENTITY_LOAD   = new ArrayList<>();
	public static final List<Consumer<MinecraftServer>> STOPPING    = new ArrayList<>();

	public static final List<Consumer<ServerPlayer>> JOIN       = new ArrayList<>();
	public static final List<Consumer<ServerPlayer>> DISCONNECT = new ArrayList<>();
	public static final List<Consumer<ServerPlayer>> RESPAWN    = new ArrayList<>();
	/**
	 * Gets the player with the levels it left and entered, resolved from the event's dimension
	 * keys.
	 */
	public static final List<PlayerLevelChange>      LEVEL_CHANGE = new ArrayList<>();

	/**
	 * Each call adds another set of bus listeners, so calling it twice would run every callback
	 * twice per event.
	 */
	public static void install() {
		NeoForge.EVENT_BUS.addListener((ServerTickEvent.Pre event) -> {
			MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
			if (server != null) for (Consumer<MinecraftServer> c : TICK_PRE) c.accept(server);
		});
		NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> {
			MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
			if (server != null) for (Consumer<MinecraftServer> c : TICK_POST) c.accept(server);
		});
		NeoForge.EVENT_BUS.addListener((ChunkEvent.Load event) -> {
			// Client-level chunk events and chunks that are not LevelChunk instances are skipped.
			if (!(event.getLevel() instanceof ServerLevel level)) return;
			if (!(event.getChunk() instanceof LevelChunk chunk)) return;
			for (BiConsumer<ServerLevel, LevelChunk> c : CHUNK_LOAD) c.accept(level, chunk);
		});
		NeoForge.EVENT_BUS.addListener((ChunkEvent.Unload event) -> {
			if (!(event.getLevel() instanceof ServerLevel level)) return;
			if (!(event.getChunk() instanceof LevelChunk chunk)) return;
			for (BiConsumer<ServerLevel, LevelChunk> c : CHUNK_UNLOAD) c.accept(level, chunk);
		});
		NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
			// Player events for anything but a ServerPlayer are ignored.
			if (!(event.getEntity() instanceof ServerPlayer player)) return;
			for (Consumer<ServerPlayer> c : JOIN) c.accept(player);
		});
		NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
			if (!(event.getEntity() instanceof ServerPlayer player)) return;
			for (Consumer<ServerPlayer> c : DISCONNECT) c.accept(player);
		});
		NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerRespawnEvent event) -> {
			if (!(event.getEntity() instanceof ServerPlayer player)) return;
			for (Consumer<ServerPlayer> c : RESPAWN) c.accept(player);
		});
		NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerChangedDimensionEvent event) -> {
			if (!(event.getEntity() instanceof ServerPlayer player)) return;
			MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
			if (server == null) return;
			ServerLevel from = server.getLevel(event.getFrom());
			ServerLevel to   = server.getLevel(event.getTo());
			// If either dimension cannot be resolved on the server, no LEVEL_CHANGE callback runs.
			if (from == null || to == null) return;
			for (PlayerLevelChange c : LEVEL_CHANGE) c.accept(player, from, to);
		});
		NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> {
			if (event.getLevel() instanceof ServerLevel level) dispatchEntityLoad(event.getEntity(), level);
		});
		NeoForge.EVENT_BUS.addListener((ServerStoppingEvent event) -> {
			// Uses the server carried by the event, not the lifecycle hook lookup used by the tick
			// listeners.
			for (Consumer<MinecraftServer> c : STOPPING) c.accept(event.getServer());
		});
	}

	/** The running server on Forge and Fabric, where NeoForge's hooks hold none; see [#trackServer()]. */
	private static volatile @Nullable MinecraftServer running;

	/** Called by the Forge and Fabric starts: keeps the server the library reports started until it stops. */
	public static void trackServer() {
		// Cleared on stopping rather than on stopped, so getCurrentServer stops returning it once
		// shutdown begins.
		Lifecycle.onServerStarted(server -> running = server);
		Lifecycle.onServerStopping(server -> running = null);
	}

	public static @Nullable MinecraftServer getCurrentServer() {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		// On NeoForge the hook's server wins; running is reached only when the hook reports none.
		return server != null ? server : running;
	}

	/**
	 * Run for each entity joining a server level, and callable directly; it runs ENTITY_LOAD
	 * listeners on the calling thread.
	 */
	public static void dispatchEntityLoad(Entity entity, ServerLevel level) {
		for (BiConsumer<Entity, ServerLevel> c : ENTITY_LOAD) c.accept(entity, level);
	}
}
