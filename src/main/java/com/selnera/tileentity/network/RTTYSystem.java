package com.selnera.tileentity.network;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Named radio channels, per level. A signal broadcast on a channel is queued and goes out at the
 * start of the next server tick, stamped with that tick's game time; until then listeners hear the
 * previous one. Numbers broadcast on the same channel within one tick add up.
 */
public final class RTTYSystem {

	/** The signal a channel carries and the game time it went out. */
	public static class RTTYChannel {
		public long timeStamp = -1;
		public @Nullable Object signal;
	}

	private static final Map<Level, Map<String, RTTYChannel>> BROADCAST = new WeakHashMap<>();
	private static final Map<Level, Map<String, Object>> QUEUE = new WeakHashMap<>();

	private RTTYSystem() {}

	/** Queues a signal for the next broadcast on the channel. */
	public static void broadcast(Level level, String channel, Object signal) {
		Map<String, Object> queue = QUEUE.computeIfAbsent(level, l -> new HashMap<>());
		Object queued = queue.get(channel);
		queue.put(channel, isInteger(queued) && isInteger(signal) ? (Object) (((Number) queued).longValue() + ((Number) signal).longValue()) : signal);
	}

	private static boolean isInteger(@Nullable Object o) {
		return o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte;
	}

	/** What the channel carries, or null when nothing was ever broadcast on it. */
	public static @Nullable RTTYChannel listen(Level level, String channel) {
		Map<String, RTTYChannel> channels = BROADCAST.get(level);
		return channels == null ? null : channels.get(channel);
	}

	/** Sends everything queued since the last tick. */
	public static void updateBroadcastQueue(MinecraftServer server) {
		for(Map.Entry<Level, Map<String, Object>> entry : QUEUE.entrySet()) {
			Level level = entry.getKey();
			Map<String, RTTYChannel> channels = BROADCAST.computeIfAbsent(level, l -> new HashMap<>());
			for(Map.Entry<String, Object> signal : entry.getValue().entrySet()) {
				RTTYChannel channel = channels.computeIfAbsent(signal.getKey(), k -> new RTTYChannel());
				channel.timeStamp = level.getGameTime();
				channel.signal = signal.getValue();
			}
			entry.getValue().clear();
		}
	}

	/** Forgets the channels of an unloaded level. */
	public static void clearLevel(Level level) {
		BROADCAST.remove(level);
		QUEUE.remove(level);
	}

	public static void onServerStopping() {
		BROADCAST.clear();
		QUEUE.clear();
	}
}
