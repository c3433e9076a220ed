package com.selnera.packet;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * What each player has been sent of the synced block entities around it (the unit and blob
 * revisions, by block position), so later frames can be deltas on what the player holds, and
 * which chunks a player sees.
 */
public final class ChunkTrackerIndex {

	/** The revisions one player holds, by packed block position. */
	public static final class Sent {
		private final Long2LongOpenHashMap units = new Long2LongOpenHashMap();
		private final Long2LongOpenHashMap blobs = new Long2LongOpenHashMap();
	}

	private static final Map<ServerPlayer, Sent> SENT = new WeakHashMap<>();
	/** The player an initial state is being built for, between beginInitial and endInitial. */
	private static final ThreadLocal<ServerPlayer> INITIAL = new ThreadLocal<>();

	private ChunkTrackerIndex() {}

	private static Sent sent(ServerPlayer player) {
		return SENT.computeIfAbsent(player, p -> new Sent());
	}

	/** The update packets built until endInitial go to {@code player}. */
	public static void beginInitial(ServerPlayer player) {
		INITIAL.set(player);
	}

	public static void endInitial() {
		INITIAL.remove();
	}

	/**
	 * The update tag of {@code blockEntity} carries {@code snapshot}; the player it is built for
	 * holds that revision, or none a delta can build on when the tag differs from the units.
	 */
	public static synchronized void initialSnapshot(BlockEntity blockEntity, SyncUnitState.Snapshot snapshot, boolean matchesUnits) {
		ServerPlayer player = INITIAL.get();
		if (player != null) sent(player).units.put(blockEntity.getBlockPos().asLong(), matchesUnits ? snapshot.revision() : 0L);
	}

	public static synchronized void snapshotSent(ServerPlayer player, BlockEntity blockEntity, long revision) {
		sent(player).units.put(blockEntity.getBlockPos().asLong(), revision);
	}

	/** The unit revision the player holds at the position, 0 for none. */
	static synchronized long unitRevision(ServerPlayer player, long position) {
		Sent sent = SENT.get(player);
		return sent == null ? 0L : sent.units.get(position);
	}

	static synchronized void unitSent(ServerPlayer player, long position, long revision) {
		sent(player).units.put(position, revision);
	}

	/** The blob revision last dispatched to the player for the position, 0 for none. */
	public static synchronized long blobRevision(ServerPlayer player, long position) {
		Sent sent = SENT.get(player);
		return sent == null ? 0L : sent.blobs.get(position);
	}

	public static synchronized void blobDispatched(ServerPlayer player, long position, long revision) {
		sent(player).blobs.put(position, revision);
	}

	/** Forgets what the players of the level were sent for the position. */
	static synchronized void forget(ServerLevel level, long position) {
		for (ServerPlayer player : level.players()) {
			Sent sent = SENT.get(player);
			if (sent != null) {
				sent.units.remove(position);
				sent.blobs.remove(position);
			}
		}
	}

	/** Whether the player sees the chunk, so may ask for its state again. */
	public static boolean canRepair(ServerPlayer player, long chunk) {
		return player.level().getChunkSource().chunkMap.getPlayers(ChunkPos.unpack(chunk), false).contains(player);
	}

	/** Whether any player sees the chunk. */
	public static boolean isTracked(ServerLevel level, int chunkX, int chunkZ) {
		return !level.getChunkSource().chunkMap.getPlayers(new ChunkPos(chunkX, chunkZ), false).isEmpty();
	}
}
