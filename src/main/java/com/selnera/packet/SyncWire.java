package com.selnera.packet;

import com.selnera.platform.Platform;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** Shared state of the unit sync: revisions, the scratch buffer and how roots send their initial state. */
public final class SyncWire {

	/** A per-thread buffer for building a frame; clear it before use and copy its bytes out. */
	public static final ThreadLocal<ByteBuf> SCRATCH = ThreadLocal.withInitial(Unpooled::buffer);

	private static final AtomicLong REVISION = new AtomicLong();
	/** Roots with a published snapshot. */
	private static final AtomicInteger PUBLISHED = new AtomicInteger();
	private static final Map<Class<?>, Integer> LAYOUTS = new ConcurrentHashMap<>();
	private static volatile Boolean replayCompat;

	private SyncWire() {}

	/** A revision above every one handed out before; the first is 1, as 0 means none. */
	public static long nextRevision() {
		return REVISION.incrementAndGet();
	}

	/**
	 * Whether a replay recorder is loaded: clients then keep the units they receive, so a recording
	 * can replay them, and a replay server loads recorded frames.
	 */
	public static boolean replayCompat() {
		Boolean compat = replayCompat;
		if (compat == null) replayCompat = compat = Platform.isModLoaded("flashback") || Platform.isModLoaded("replaymod");
		return compat;
	}

	/**
	 * How a root class sends its initial state. Bit 1: its update tag holds exactly its unit frame
	 * (it writes no initial extras), so the published frame serves. Bit 2: it writes extras, which
	 * only the update tag carries, so a full resend goes as the vanilla update packet.
	 */
	public static int initialLayout(Class<?> type) {
		return LAYOUTS.computeIfAbsent(type, SyncWire::layoutOf);
	}

	private static int layoutOf(Class<?> type) {
		try {
			boolean extras = type.getMethod("writeInitialExtras", ByteBuf.class).getDeclaringClass() != SyncUnitSchema.class;
			return extras ? 2 : 1;
		} catch (NoSuchMethodException e) {
			return 0;
		}
	}

	/** A root published its first snapshot. */
	public static void retain(Object root) {
		PUBLISHED.incrementAndGet();
	}

	/** A root dropped its published snapshot. */
	public static void release(Object root) {
		PUBLISHED.decrementAndGet();
	}
}
