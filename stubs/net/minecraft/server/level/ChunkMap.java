// Stand-in for Minecraft: net.minecraft.server.level.ChunkMap, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;
import net.minecraft.world.level.chunk.storage.SimpleRegionStorage;

/**
 * The chunks of a server level, who sees them and where they are saved: players see the chunks within their view
 * distance; a chunk that leaves the level is saved to the level's chunk region storage, read back by position.
 */
public class ChunkMap extends SimpleRegionStorage {
    private final ServerLevel level;
    private final Long2ObjectMap<ChunkHolder> holders = new Long2ObjectOpenHashMap<>();
    private int viewDistance = 10;

    public ChunkMap(ServerLevel level) {
        super(new RegionStorageInfo(String.valueOf(level.getServer().getServerDirectory().getFileName()), level.dimension(), "chunk"), DataFixTypes.CHUNK);
        this.level = level;
    }

    public void setServerViewDistance(int viewDistance) { this.viewDistance = viewDistance; }

    /** The holder of a loaded chunk (entity ticking), null when the chunk is not loaded. */
    public ChunkHolder getVisibleChunkIfPresent(long pos) {
        LevelChunk chunk = level.getChunk(ChunkPos.getX(pos), ChunkPos.getZ(pos), false);
        if (chunk == null) {
            holders.remove(pos);
            return null;
        }
        ChunkHolder holder = holders.get(pos);
        if (holder == null || holder.getLatestChunk() != chunk) {
            holder = new ChunkHolder(chunk.getPos(), ChunkLevel.ENTITY_TICKING_LEVEL, chunk);
            holders.put(pos, holder);
        }
        return holder;
    }

    private boolean sees(ServerPlayer player, int chunkX, int chunkZ, boolean onlyOnEdge) {
        int dx = Math.abs((player.getBlockX() >> 4) - chunkX), dz = Math.abs((player.getBlockZ() >> 4) - chunkZ);
        int distance = Math.max(dx, dz);
        return onlyOnEdge ? distance == viewDistance : distance <= viewDistance;
    }

    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean onlyOnEdge) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer player : level.players()) if (sees(player, pos.x(), pos.z(), onlyOnEdge)) out.add(player);
        return out;
    }

    /** The players that see the entity's chunk (not the entity itself). */
    public List<ServerPlayer> getPlayersWatching(Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer player : level.players()) if (player != entity && sees(player, entity.getBlockX() >> 4, entity.getBlockZ() >> 4, false)) out.add(player);
        return out;
    }

    public void sendToTrackingPlayers(Entity entity, Packet<?> packet) {
        for (ServerPlayer player : getPlayersWatching(entity)) if (player.connection != null) player.connection.send(packet);
    }

    public void sendToTrackingPlayersAndSelf(Entity entity, Packet<?> packet) {
        sendToTrackingPlayers(entity, packet);
        if (entity instanceof ServerPlayer player && player.connection != null) player.connection.send(packet);
    }

    /** Biomes go to the client with their chunks; the wire does nothing here. */
    public void resendBiomesForChunks(List<ChunkAccess> chunks) {}

    /** Brings a saved chunk tag up to the current data version. */
    private CompoundTag upgradeChunkTag(CompoundTag chunkData) { return upgradeChunkTag(chunkData, -1, null, -1); }

    /** Writes the chunk's saved form to the storage. */
    private void save(ChunkAccess chunk) { write(chunk.getPos(), SerializableChunkData.copyOf(level, chunk).write()).join(); }

    /** Saves a loaded chunk and drops it from the level, as the host does once nothing holds the chunk any more. */
    public void unload(ChunkPos pos) {
        LevelChunk chunk = level.getChunk(pos.x(), pos.z(), false);
        if (chunk == null) return;
        save(chunk);
        level.unload(chunk);
        holders.remove(pos.pack());
    }
}
