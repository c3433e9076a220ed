/*
 * Applies block batches uploaded by gamemasters. Per-player sessions live in a map on the player
 * keyed by upload id and are created on first use. paste checks every target first, then records
 * each write in the session and sets the blocks inside one BulkAction. A session ends when paste
 * is told it is finished, or when end has given a section count and that many distinct section
 * indices have arrived. Finishing or disconnecting clears the session's BulkSession.
 */
package com.selnera.world.bulk;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/** Server-side sessions for gamemaster bulk paste uploads. */
public final class BulkPasteSessions {
  public static final int MAX_BLOCKS = 256;

  private BulkPasteSessions() {}

  public static BulkSession session(ServerPlayer player, long id) {
    return getOrCreate(player, id).bulk;
  }

  private static Session getOrCreate(ServerPlayer player, long id) {
    Long2ObjectOpenHashMap<Session> sessions = player.hbm$bulkPastes();
    // The map is created lazily and removed again when empty, so a null map means no open
    // sessions.
    if (sessions == null) { player.hbm$setBulkPastes(sessions = new Long2ObjectOpenHashMap<>()); }
    return sessions.computeIfAbsent(id, ignored -> new Session());
  }

  public static void paste(
      ServerPlayer player,
      long id,
      boolean finished,
      long[] positions,
      BlockState[] states,
      @Nullable CompoundTag[] tags
  ) {
    // Players without gamemaster permission are ignored without an error.
    if (!Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(player.createCommandSourceStack())) {
      return;
    }
    ServerLevel level = player.level();
    // All positions are checked before any change, so one bad entry throws and leaves the whole
    // batch unapplied.
    for (int i = 0; i < positions.length; ++i) {
      BlockPos pos = BlockPos.of(positions[i]);
      LevelChunk chunk = level.getChunkSource().getChunkNow(
          pos.getX() >> 4,
          pos.getZ() >> 4
      );
      if (chunk == null || level.isOutsideBuildHeight(pos)
          || !level.getWorldBorder().isWithinBounds(pos)) {
        throw new IllegalArgumentException("Bulk paste target is not loaded: " + pos);
      }
      // Either the new state or the block already there must be owned, so an owned block may be
      // replaced by any state.
      if (!BulkAction.owns(states[i]) && !BulkAction.owns(chunk.getBlockState(pos))) {
        throw new IllegalArgumentException("Bulk paste requires an NTM block at " + pos);
      }
    }
    BulkSession bulk = session(player, id);
    // Every position is recorded in the session before the action starts.
    for (long packed : positions) { bulk.recordWrite(level, packed); }
    try (BulkAction action = BulkAction.begin(bulk)) {
      for (int i = 0; i < positions.length; ++i) {
        BlockPos pos = BlockPos.of(positions[i]);
        // Old and new state are recorded before setBlock, and saved data is imported only after
        // the block is placed.
        BulkAction.record(level, pos, level.getBlockState(pos), states[i]);
        level.setBlock(pos, states[i], 274);
        if (tags[i] != null) { BulkAction.imported(level, pos, tags[i]); }
      }
    }
    if (finished) { finish(player, id); }
  }

  public static void disconnected(ServerPlayer player) {
    Long2ObjectOpenHashMap<Session> sessions = player.hbm$bulkPastes();
    if (sessions == null) { return; }
    // The player's map is cleared before the sessions, so later lookups start fresh.
    player.hbm$setBulkPastes(null);
    for (Session session : sessions.values()) { session.bulk.clear(); }
  }

  public static void finish(ServerPlayer player, long id) {
    Long2ObjectOpenHashMap<Session> sessions = player.hbm$bulkPastes();
    if (sessions == null) { return; }
    Session session = sessions.remove(id);
    if (session != null) { session.bulk.clear(); }
    if (sessions.isEmpty()) { player.hbm$setBulkPastes(null); }
  }

  public static void received(ServerPlayer player, long id, int index) {
    if (index < 0) { throw new IllegalArgumentException("Negative bulk section index"); }
    getOrCreate(player, id).received.add(index);
  }
  public static void end(ServerPlayer player, long id, int count) {
    if (count < 0) { throw new IllegalArgumentException("Negative bulk section count"); }
    // complete is called here once expected is set; received does not call it.
    getOrCreate(player, id).expected = count; complete(player, id);
  }
  public static void complete(ServerPlayer player, long id) {
    Long2ObjectOpenHashMap<Session> sessions = player.hbm$bulkPastes();
    Session session = sessions == null ? null : sessions.get(id);
    // expected stays -1 until end, so no session finishes by count before then. Example: with
    // count 3, receiving indices 0, 1 and 2 finishes the session.
    if (session != null && session.expected >= 0 && session.received.size() == session.expected) {
      finish(player, id);
    }
  }

  /** One paste upload: its bulk session and the sections received so far. */
  public static final class Session {
    final BulkSession bulk = new BulkSession();
    final IntOpenHashSet received = new IntOpenHashSet();
    int expected = -1;
  }
}
