/*
 * Carries chunk snapshots between client and server. The client registers a Receiver and gets an
 * id. On the server, serve scans one chunk for owned blocks and captures each block entity,
 * reducing it to public data for non-gamemasters. It sends the tags in batches tagged with that
 * id. On the client, accept hands each batch to the waiting receiver and drops the receiver after
 * the batch marked completed.
 */
package com.selnera.world.bulk;

import com.selnera.packet.BulkTransfers;
import com.selnera.packet.ChunkTrackerIndex;
import com.selnera.packet.layout.BulkCopyLayout;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

/** Client receivers and server repair service for `BulkCopy` snapshots. */
public final class BulkCopyRequests {
  /**
   * Receivers awaiting replies, keyed by id; an entry leaves on a completed reply, on cancel or on
   * disconnect.
   */
  private static final Long2ObjectOpenHashMap<Receiver> PENDING = new Long2ObjectOpenHashMap<>();
  private static long sequence;

  private BulkCopyRequests() {}

  public static long register(Receiver receiver) {
    // Pre-increment makes the first id 1, and disconnected does not reset the counter.
    long id = ++sequence;
    PENDING.put(id, receiver);
    return id;
  }

  public static void accept(long id, boolean success, CompoundTag tag, boolean completed) {
    // Only the final batch removes the receiver; earlier batches leave it in place for the rest.
    Receiver receiver = completed ? PENDING.remove(id) : PENDING.get(id);
    if (receiver != null) {
      receiver.accept(success, tag, completed);
    }
  }

  public static void serve(ServerPlayer player, long id, long chunkLong) {
    ServerLevel level = player.level();
    LevelChunk chunk = level.getChunkSource().getChunkNow(
        ChunkPos.getX(chunkLong),
        ChunkPos.getZ(chunkLong)
    );
    // An unloaded chunk, or one the player may not repair, gets a single failed, completed reply
    // with an empty tag.
    if (chunk == null || !ChunkTrackerIndex.canRepair(player, chunkLong)) {
      BulkTransfers.sendCopy(BulkCopyLayout.encode(id, false, new CompoundTag(), true), player);
      return;
    }

    // Sent in batches of 256 entries; non-gamemasters only receive public data.
    CompoundTag tag = new CompoundTag();
    boolean privileged = Commands.hasPermission(Commands.LEVEL_GAMEMASTERS)
        .test(player.createCommandSourceStack());
    BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    int count = 0;
    LevelChunkSection[] sections = chunk.getSections();
    int minX = chunk.getPos().getMinBlockX();
    int minZ = chunk.getPos().getMinBlockZ();
    for (int s = 0; s < sections.length; ++s) {
      // Skip sections whose palette holds no owned block.
      if (!sections[s].maybeHas(BulkAction::owns)) { continue; }
      // Converts a section index to its lowest block y: a section at section y -4 starts at block
      // y -64.
      int minY = chunk.getSectionYFromSectionIndex(s) << 4;
      for (int y = 0; y < 16; ++y) for (int z = 0; z < 16; ++z) for (int x = 0; x < 16; ++x) {
        if (!BulkAction.owns(sections[s].getBlockState(x, y, z))) { continue; }
        pos.set(minX + x, minY + y, minZ + z);
        CompoundTag localBe = BulkSnapshot.capture(level, pos);
        if (localBe == null) { continue; }
        if (!privileged) { localBe = BulkSnapshot.publicData(localBe); }
        if (localBe.isEmpty()) { continue; }
        tag.put(Long.toString(pos.asLong()), localBe);
        // Example: 600 kept entries go out as two batches of 256 with completed false, then 88 in
        // the final message.
        if (++count == 256) {
          BulkTransfers.sendCopy(BulkCopyLayout.encode(id, true, tag, false), player);
          tag = new CompoundTag();
          count = 0;
        }
      }
    }
    // Sent even when the tag is empty, so the receiver always gets a completed message and is
    // removed.
    BulkTransfers.sendCopy(BulkCopyLayout.encode(id, true, tag, true), player);
  }

  public static void disconnected() { PENDING.clear(); }

  public static void cancel(long id) { PENDING.remove(id); }

  @FunctionalInterface
  public interface Receiver {
    void accept(boolean success, CompoundTag local, boolean completed);
  }
}
