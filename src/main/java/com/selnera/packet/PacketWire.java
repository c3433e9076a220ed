package com.selnera.packet;

import com.selnera.handler.threading.TargetPoint;
import com.selnera.packet.threading.EncodedPayload;
import com.selnera.platform.ServerEvents;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Sends encoded payloads. They go through the connections as custom payloads (managed transport),
 * which take over the payload's reference.
 */
public final class PacketWire {

	private PacketWire() {}

	/**
	 * The packet id and channel bytes raw transport writes ahead of a prebuilt frame; null, as
	 * payloads go through the connection's own serialization.
	 */
	public static byte[] ccpPacketIdBytes() {
		return null;
	}

	/** Whether payloads are serialized by the connection rather than written raw. */
	public static boolean managedTransport() {
		return true;
	}

	public static void sendTo(EncodedPayload payload, ServerPlayer player) {
		if (player.connection != null) player.connection.send(payload);
	}

	public static void sendToPlayers(EncodedPayload payload, Collection<ServerPlayer> players) {
		for (ServerPlayer player : players) sendTo(payload, player);
	}

	/** To the players in the point's level within its radius. */
	public static void sendToAllAround(EncodedPayload payload, TargetPoint point) {
		double radiusSq = point.radius() * point.radius();
		for (ServerPlayer player : point.level().players())
			if (player.distanceToSqr(point.x(), point.y(), point.z()) <= radiusSq) sendTo(payload, player);
	}

	public static void sendToAll(EncodedPayload payload) {
		MinecraftServer server = ServerEvents.getCurrentServer();
		if (server != null) sendToPlayers(payload, server.getPlayerList().getPlayers());
	}

	/** From the client to the server. */
	public static void sendToServer(EncodedPayload payload) {
		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		if (connection != null) connection.send(new ServerboundCustomPayloadPacket(payload));
	}

	/** The players that see the chunk holding the position. */
	static List<ServerPlayer> tracking(ServerLevel level, BlockPos pos) {
		return level.getChunkSource().chunkMap.getPlayers(ChunkPos.containing(pos), false);
	}

	public static boolean hasPlayersTracking(ServerLevel level, BlockPos pos) {
		return !tracking(level, pos).isEmpty();
	}

	/** Sends the snapshot to every player that sees its position. */
	public static void sendSyncTracking(SyncUnitState.Snapshot snapshot, ServerLevel level, BlockPos pos, int blockEntityType) {
		for (ServerPlayer player : tracking(level, pos)) sendUnits(snapshot, player, pos.asLong(), blockEntityType);
	}

	/** Sends the snapshot to the player as a delta on the revision it holds, or in full. */
	static void sendUnits(SyncUnitState.Snapshot snapshot, ServerPlayer player, long position, int blockEntityType) {
		long known = ChunkTrackerIndex.unitRevision(player, position);
		if (known == snapshot.revision()) return;
		long base = snapshot.base(known);
		sendTo(snapshot.retainFrame(position, blockEntityType, base, snapshot.selectedUnits(base)), player);
		ChunkTrackerIndex.unitSent(player, position, snapshot.revision());
	}

	/** Sends a blob publication, as a delta when the player holds the revision it builds on. */
	public static void enqueueBlobSync(ServerPlayer player, ServerLevel level, long position, int blockEntityType,
			long revision, long previous, SyncBlob.Prepared publication) {
		long base = previous != 0L && publication.hasDelta() && ChunkTrackerIndex.blobRevision(player, position) == previous ? previous : 0L;
		sendTo(publication.retainFrame(position, blockEntityType, revision, base), player);
		ChunkTrackerIndex.blobDispatched(player, position, revision);
	}

	/** Forgets what players were sent for a block entity that stopped syncing. */
	public static void dropSyncPosition(ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
		ChunkTrackerIndex.forget(level, pos.asLong());
	}
}
