/*
 * Gathers payload definitions into static lists, then registers them with a payload registrar and
 * routes each arriving payload to its handler on the network or main thread. Registration covers
 * play payloads in either direction, DatapackSync pushes a server snapshot to clients when
 * datapacks sync, and PreJoinSync sends a snapshot as a configuration task before join. Payloads
 * whose codec is an EncodedPayload.Codec are registered on the network thread and take
 * directHandler, which then runs them at once or schedules them onto the connection's packet
 * processor.
 */
package com.selnera.platform;

import com.selnera.packet.PayloadHandlerContext;
import com.selnera.packet.PayloadHandlerThread;
import com.selnera.packet.threading.EncodedPayload;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.PacketProcessor;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ConfigurationTask;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PayloadFlow;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.configuration.ICustomConfigurationTask;
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.HandlerThread;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Collects payload registrations in static lists, then hands them all to one "hbm" registrar in
 * flush(); anything added after flush has run is never registered.
 * On Forge and Fabric the start hands the server-bound ones to the loader's server networking
 * instead (registerForge, registerFabric).
 */
public class Network {
	
	/**
	 * One play payload: its type, codec, handler and the thread its handler should run on; the
	 * same record serves both directions, depending on which list holds it.
	 */
	public record Registration<T extends CustomPacketPayload>(
			CustomPacketPayload.Type<T> type,
			StreamCodec<ByteBuf, T> codec,
			BiConsumer<T, PayloadHandlerContext> handler,
			PayloadHandlerThread thread
	) {
		public void registerClientbound(PayloadRegistrar registrar) {
			// Encoded payloads are always registered on the network thread so directHandler can
			// choose the thread itself; any other payload maps NETWORK to NETWORK and every other
			// PayloadHandlerThread value to MAIN, and gets ctx::player as its
			// PayloadHandlerContext.
			if (codec instanceof EncodedPayload.Codec)
				registrar.executesOn(HandlerThread.NETWORK).playToClient(type, codec, directHandler());
			else
				registrar.executesOn(thread == PayloadHandlerThread.NETWORK ? HandlerThread.NETWORK : HandlerThread.MAIN)
						.playToClient(type, codec, (payload, ctx) -> handler.accept(payload, ctx::player));
		}

		public void registerServerbound(PayloadRegistrar registrar) {
			if (codec instanceof EncodedPayload.Codec)
				registrar.executesOn(HandlerThread.NETWORK).playToServer(type, codec, directHandler());
			else
				registrar.executesOn(thread == PayloadHandlerThread.NETWORK ? HandlerThread.NETWORK : HandlerThread.MAIN)
						.playToServer(type, codec, (payload, ctx) -> handler.accept(payload, ctx::player));
		}

		private IPayloadHandler<T> directHandler() {
			return Network.directHandler(handler, thread);
		}

		/**
		 * Fabric needs the C2S type registered with its codec before a global receiver can be
		 * attached for it.
		 */
		public void registerFabric() {
			PayloadTypeRegistry.playC2S().register(type, codec);
			ServerPlayNetworking.registerGlobalReceiver(type, (payload, context) -> receive(payload, context.player()));
		}

		/**
		 * Adds this payload to a shared Forge flow; the flow is built only after every serverbound
		 * entry is added.
		 */
		public void registerForge(PayloadFlow<RegistryFriendlyByteBuf, CustomPacketPayload> flow) {
			flow.add(type, codec, (payload, context) -> receive(payload, context.getSender()));
		}

		/**
		 * A payload from {@code sender} where it arrives, as directHandler takes it: run at once for
		 * the network thread or on the sender's own thread, otherwise queued for it.
		 */
		@SuppressWarnings({"unchecked", "rawtypes"})
		private void receive(T payload, ServerPlayer sender) {
			// Default task for plain payloads; an EncodedPayload replaces it with itself after
			// prepareReceive binds the sender, handler and connection, so the same thread rule
			// below applies to both kinds.
			Runnable run = () -> handler.accept(payload, () -> sender);
			if (payload instanceof EncodedPayload encoded) {
				encoded.prepareReceive(sender, (BiConsumer) handler, sender.connection);
				run = encoded;
			}
			PacketProcessor processor = sender.connection.getPacketProcessor();
			// NETWORK handlers, or calls already on the processor's thread, run inline; anything
			// else is handed to scheduleIfPossible.
			if (thread == PayloadHandlerThread.NETWORK || processor.isSameThread()) run.run();
			else processor.scheduleIfPossible(run);
		}
	}

	/**
	 * A server-derived snapshot delivered to clients; apply receives only the payload, never the
	 * sender context.
	 */
	public record DatapackSync<T extends CustomPacketPayload>(
			CustomPacketPayload.Type<T> type,
			StreamCodec<RegistryFriendlyByteBuf, T> codec,
			Consumer<T> apply,
			Function<MinecraftServer, T> snapshot
	) {
		public void register(PayloadRegistrar registrar) {
			// Same split as Registration: encoded codecs go to the network thread and defer
			// through directHandler, others run apply on MAIN.
			if (EncodedPayload.Codec.class.isInstance(codec)) {
				registrar.executesOn(HandlerThread.NETWORK).playToClient(type, codec, directHandler());
			} else {
				registrar.executesOn(HandlerThread.MAIN).playToClient(type, codec, (payload, ctx) -> apply.accept(payload));
			}
		}

		private IPayloadHandler<T> directHandler() {
			// MAIN here means an encoded snapshot is scheduled onto the client's main thread
			// unless it already arrived there.
			return Network.directHandler((payload, context) -> apply.accept(payload), PayloadHandlerThread.MAIN);
		}

		public void send(MinecraftServer server, List<ServerPlayer> players) {
			// One snapshot per call is shared by every player in the list, so it is built and
			// prepared once, not per player.
			T payload = snapshot.apply(server);
			try {
				if (payload instanceof EncodedPayload encoded)
					encoded.prepareManaged();
				// Players whose connection lacks this payload's channel are skipped rather than
				// sent a packet they could not decode.
				for (ServerPlayer player : players)
					if (player.connection.hasChannel(type))
						PacketDistributor.sendToPlayer(player, payload);
			} finally {
				// Release runs in finally, so the prepared payload is released even if a send
				// throws.
				if (payload instanceof EncodedPayload encoded)
					encoded.release();
			}
		}
	}

	/// Config handlers run on the NETWORK thread.
	public record PreJoinSync<T extends CustomPacketPayload>(
			CustomPacketPayload.Type<T> type,
			StreamCodec<ByteBuf, T> codec,
			Consumer<T> apply,
			Supplier<T> snapshot
	) {
		public void register(PayloadRegistrar registrar) {
			registrar.executesOn(HandlerThread.NETWORK).configurationToClient(type, codec, (payload, ctx) -> apply.accept(payload));
		}

		/**
		 * Each call builds a new task; its type key comes from the payload id, so tasks for
		 * different payloads get distinct keys.
		 */
		public ICustomConfigurationTask task() {
			final ConfigurationTask.Type key = new ConfigurationTask.Type(type.id());
			return new ICustomConfigurationTask() {
				@Override
				public void run(Consumer<CustomPacketPayload> send) {
					// The snapshot is taken when the task runs, not when it is created, and
					// released after send returns or throws.
					T payload = snapshot.get();
					try {
						if (payload instanceof EncodedPayload encoded)
							encoded.prepareManaged();
						send.accept(payload);
					} finally {
						if (payload instanceof EncodedPayload encoded)
							encoded.release();
					}
				}

				@Override
				public boolean tick() { return true; }

				@Override
				public ConfigurationTask.Type type() { return key; }
			};
		}
	}
	
	/**
	 * Shared by Registration and DatapackSync, which pick it only for EncodedPayload codecs; the
	 * unchecked casts rely on that, and a payload of another type would fail the cast on arrival.
	 */
	private static <T extends CustomPacketPayload> IPayloadHandler<T> directHandler(
			BiConsumer<T, PayloadHandlerContext> handler,
			PayloadHandlerThread thread
	) {
		BiConsumer<EncodedPayload, PayloadHandlerContext> receiver = (BiConsumer) handler;
		return (payload, context) -> {
			EncodedPayload encoded = (EncodedPayload) payload;
			// prepareReceive must come before running or scheduling, since the encoded payload
			// itself is the Runnable handed on.
			encoded.prepareReceive(context, receiver);
			PacketProcessor processor = context.listener().getPacketProcessor();
			if (thread == PayloadHandlerThread.NETWORK || processor.isSameThread()) {
				encoded.run();
			} else {
				processor.scheduleIfPossible(encoded);
			}
		};
	}
	
	/**
	 * Filled during setup and read by flush and the event hooks; entries added after flush reach
	 * the registrar only if flush runs again.
	 */
	public static final List<Registration<?>> clientbound = new ArrayList<>();
	public static final List<Registration<?>> serverbound = new ArrayList<>();
	public static final List<PreJoinSync<?>> preJoin = new ArrayList<>();
	public static final List<DatapackSync<?>> datapackSync = new ArrayList<>();
	
	public static <T extends CustomPacketPayload> void registerPreJoinSync(
			CustomPacketPayload.Type<T> type,
			StreamCodec<ByteBuf, T> codec,
			Consumer<T> apply,
			Supplier<T> snapshot
	) {
		// The payload is registered twice: as a configuration task for pre-join sync and as a
		// clientbound play payload whose handler calls apply on MAIN.
		preJoin.add(new PreJoinSync<>(type, codec, apply, snapshot));
		clientbound.add(new Registration<>(type, codec, (payload, ctx) -> apply.accept(payload), PayloadHandlerThread.MAIN));
	}
	
	/**
	 * Casts to ServerLevel, so it must only be called with an entity in a server level.
	 */
	public static Collection<ServerPlayer> playersWatchingEntity(Entity entity) {
		ServerLevel level = (ServerLevel) entity.level();
		return level.getChunkSource().chunkMap.getPlayersWatching(entity);
	}

	public static void onDatapackSync(OnDatapackSyncEvent event) {
		// In-memory connections are left out and receive no datapack snapshots.
		List<ServerPlayer> remote = event.getRelevantPlayers()
				.filter(player -> !player.connection.getConnection().isMemoryConnection())
				.toList();
		// Returning early avoids building snapshots when no remote player would receive them.
		if (remote.isEmpty()) return;
		for (DatapackSync<?> s : datapackSync)
			s.send(event.getPlayerList().getServer(), remote);
	}
	
	public static void flush(RegisterPayloadHandlersEvent event) {
		// All four lists share the "hbm" registrar; clientbound, serverbound, pre-join and
		// datapack entries are registered in that order.
		PayloadRegistrar registrar = event.registrar("hbm");
		for (Registration<?> r : clientbound) r.registerClientbound(registrar);
		for (Registration<?> r : serverbound) r.registerServerbound(registrar);
		for (PreJoinSync<?> s : preJoin) s.register(registrar);
		for (DatapackSync<?> s : datapackSync) s.register(registrar);
	}
	
	/** Hands the server-bound payloads to Fabric's server networking. */
	public static void registerFabric() {
		for (Registration<?> r : serverbound) r.registerFabric();
	}

	/** Hands the server-bound payloads to one Forge payload channel, "hbm:main". */
	public static void registerForge() {
		PayloadFlow<RegistryFriendlyByteBuf, CustomPacketPayload> flow =
				ChannelBuilder.named(Identifier.fromNamespaceAndPath("hbm", "main")).payloadChannel().play().serverbound();
		for (Registration<?> r : serverbound) r.registerForge(flow);
		flow.build();
	}

	public static void registerConfigurationTasks(RegisterConfigurationTasksEvent event) {
		ServerConfigurationPacketListener listener = event.getListener();

		// Local (in-memory) connections skip the pre-join sync
		if (listener.getConnection().isMemoryConnection()) return;

		for (PreJoinSync<?> s : preJoin)
			if (listener.hasChannel(s.type))
				event.register(s.task());
	}
}
