package com.selnera.packet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Sends the publications of synced block entities to the players within their range. */
public final class BeSyncTable {

	private BeSyncTable() {}

	/**
	 * Sends the snapshot to the players that see the position and are within {@code range}
	 * blocks of it (and that the audience, if any, admits).
	 */
	public static void refresh(SyncUnitState.Snapshot snapshot, BlockEntity blockEntity, ServerLevel level, BlockPos pos,
			int blockEntityType, int range, SyncAudience audience) {
		for (ServerPlayer player : PacketWire.tracking(level, pos))
			if (inRange(player, pos, range) && (audience == null || audience.syncsTo(player)))
				PacketWire.sendUnits(snapshot, player, pos.asLong(), blockEntityType);
	}

	/** Sends the blob's publication to the players that see its owner and are within {@code range}. */
	public static void refreshBlob(SyncBlob blob, BlockEntity source, int range) {
		if (!(source.getLevel() instanceof ServerLevel level)) return;
		for (ServerPlayer player : PacketWire.tracking(level, source.getBlockPos()))
			if (inRange(player, source.getBlockPos(), range)) blob.enqueue(level, player);
	}

	/** The block entity has no one watching: forgets what players were sent of it. */
	public static void evict(ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
		ChunkTrackerIndex.forget(level, pos.asLong());
	}

	private static boolean inRange(ServerPlayer player, BlockPos pos, int range) {
		return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= (double) range * range;
	}
}
