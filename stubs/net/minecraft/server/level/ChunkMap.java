// Stand-in for Minecraft: net.minecraft.server.level.ChunkMap, which no registry serves. Only what the mod calls.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;

/** The chunks of a server level and who sees them: players see the chunks within their view distance. */
public class ChunkMap {
    private final ServerLevel level;
    private final Long2ObjectMap<ChunkHolder> holders = new Long2ObjectOpenHashMap<>();
    private final RegionStorageInfo storageInfo;
    private int viewDistance = 10;

    public ChunkMap(ServerLevel level) {
        this.level = level;
        this.storageInfo = new RegionStorageInfo(String.valueOf(level.getServer().getServerDirectory().getFileName()), level.dimension(), "chunk");
    }

    /** Which region storage holds this level's chunks. */
    public RegionStorageInfo storageInfo() { return storageInfo; }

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

    /** Brings a saved chunk tag up to the current data version; the stand-in has no data fixers. */
    private CompoundTag upgradeChunkTag(CompoundTag chunkData) { return chunkData; }

    /** The saved tag of an unloaded chunk; nothing is stored on disk here. */
    public CompletableFuture<Optional<CompoundTag>> read(ChunkPos pos) { return CompletableFuture.completedFuture(Optional.empty()); }
}
