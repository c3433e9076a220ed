/*
 * Carries a nonce and a send time, and keeps two static records of what arrived: a map from nonce
 * to the sender's UUID, and a running count. received updates both, senderOf reads the map, forget
 * removes an entry and receivedCount reads the total.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.resources.Identifier;

/** Probe payload; received nonces are recorded together with their sender. */
public record NetworkProbePayload(long nonce, long sentAtMillis) implements GolemPayload {

	public static final GolemCodec<NetworkProbePayload> CODEC = GolemCodec.of(
			NetworkProbePayload.class, Ids.of("hbm", "network_probe"),
			(pkt, buf) -> { buf.writeLong(pkt.nonce); buf.writeLong(pkt.sentAtMillis); },
			buf -> new NetworkProbePayload(buf.readLong(), buf.readLong()));

	/**
	 * This map is shared across threads. If a nonce is received twice, only the later sender is
	 * kept, while the count still grows by two.
	 */
	private static final ConcurrentHashMap<Long, UUID> SEEN = new ConcurrentHashMap<>();
	private static final AtomicLong RECEIVED = new AtomicLong();

	public static void received(NetworkProbePayload pkt, UUID player) {
		SEEN.put(pkt.nonce, player);
		RECEIVED.incrementAndGet();
	}

	public static UUID senderOf(long nonce) { return SEEN.get(nonce); }

	public static long receivedCount() { return RECEIVED.get(); }

	/**
	 * Removes only the map entry and leaves receivedCount unchanged. An unknown nonce is a no-op.
	 */
	public static void forget(long nonce) { SEEN.remove(nonce); }

	@Override public Identifier id() { return CODEC.id(); }
}
