/*
 * Records one bulk edit as two insertion-ordered maps from packed position to Snapshot, one for
 * before and one for after. restore writes either map back into the level in recorded order,
 * optionally only where the area was touched. It re-imports saved block entity data and reattaches
 * multiblock claims when the recorded controller block is still in place. forgetReturnedItems
 * rewrites the saved block entity tags from another history's before map so their drops are
 * forgotten.
 */
package com.selnera.world.bulk;

import com.selnera.blocks.multiblock.MultiblockCoreIndex;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

public final class BulkHistory {
  private final Long2ObjectLinkedOpenHashMap<Snapshot> before;
  private final Long2ObjectLinkedOpenHashMap<Snapshot> after;

  BulkHistory(
      Long2ObjectLinkedOpenHashMap<Snapshot> before,
      Long2ObjectLinkedOpenHashMap<Snapshot> after
  ) {
    this.before = before;
    this.after = after;
  }

  private static void restoreOwnership(ServerLevel level, BlockPos pos, Snapshot snapshot) {
    // Long.MIN_VALUE marks a snapshot with no claim, the value the two-argument Snapshot
    // constructor sets.
    if (snapshot.claim() == Long.MIN_VALUE) { return; }
    BlockPos controller = BlockPos.of(MultiblockCoreIndex.corePacked(
        snapshot.claim(),
        pos.getX(),
        pos.getY(),
        pos.getZ()
    ));
    LevelChunk chunk = level.getChunkSource().getChunkNow(
        controller.getX() >> 4,
        controller.getZ() >> 4
    );
    // The claim is reattached only if the controller's chunk is loaded and the block there has the
    // registry id recorded in ownerId.
    if (chunk == null || BuiltInRegistries.BLOCK.getId(
        chunk.getBlockState(controller).getBlock()
    ) != snapshot.ownerId()) {
      return;
    }
    BulkAction.claimed(
        level,
        controller,
        pos,
        MultiblockCoreIndex.populationOf(snapshot.claim())
    );
  }

  private static CompoundTag withoutReturnedItems(
      ServerLevel level,
      BlockPos pos,
      Snapshot saved
  ) {
    // Rebuilds the block entity from the saved tag at this position and runs its binding's
    // forgetDrops. It then saves the entity again and converts the result back to relative form
    // against the original tag.
    CompoundTag nativeData = BulkSnapshot.forPlacement(saved.tag(), pos);
    BlockEntity blockEntity = BlockEntity.loadStatic(
        pos,
        saved.state(),
        nativeData,
        level.registryAccess()
    );
    BulkDispatch.forgetDrops(BulkRegistry.kind(blockEntity), blockEntity);
    CompoundTag result = blockEntity.saveWithFullMetadata(level.registryAccess());
    BulkSnapshot.relativeData(result, pos, saved.tag());
    return result;
  }

  public Long2ObjectLinkedOpenHashMap<Snapshot> before() { return before; }
  public Long2ObjectLinkedOpenHashMap<Snapshot> after() { return after; }

  public void restore(ServerLevel level, boolean undo, boolean force) {
    Long2ObjectLinkedOpenHashMap<Snapshot> chosen = undo ? before : after;
    for (var entry : chosen.long2ObjectEntrySet()) {
      BlockPos pos = BlockPos.of(entry.getLongKey());
      Snapshot snapshot = entry.getValue();
      // Without force, a position is skipped unless it or its claimed controller was touched.
      if (!force && !isAffected(level, pos)) { continue; }
      level.setBlock(pos, snapshot.state(), 274);
      if (snapshot.tag() != null) { BulkAction.imported(level, pos, snapshot.tag()); }
      restoreOwnership(level, pos, snapshot);
    }
  }

  private boolean isAffected(ServerLevel level, BlockPos origin) {
    if (BulkAction.touched(level, origin.asLong())) { return true; }
    Snapshot snapshot = after.get(origin.asLong());
    // The after snapshot's claim is used first; the before snapshot is consulted only when after
    // has no claim.
    if (snapshot.claim() == Long.MIN_VALUE) { snapshot = before.get(origin.asLong()); }
    if (snapshot.claim() == Long.MIN_VALUE) { return false; }
    long controller = MultiblockCoreIndex.corePacked(
        snapshot.claim(),
        origin.getX(),
        origin.getY(),
        origin.getZ()
    );
    return BulkAction.touched(level, controller);
  }

  /** For block entities that are gone from the world, stores their snapshots with drops forgotten. */
  public void forgetReturnedItems(ServerLevel level, boolean undo, BulkHistory current) {
    // Undo rewrites after and redo rewrites before. An entry is rewritten only when it exists
    // there, has a tag and a block entity state, and the world no longer holds that block.
    var returned = undo ? after : before;
    for (var entry : current.before.long2ObjectEntrySet()) {
      long key = entry.getLongKey();
      Snapshot saved = entry.getValue();
      if (!returned.containsKey(key) || saved.tag() == null
          || !saved.state().hasBlockEntity()
          || saved.state().is(level.getBlockState(BlockPos.of(key)).getBlock())) {
        continue;
      }
      CompoundTag stripped = withoutReturnedItems(
          level,
          BlockPos.of(key),
          saved
      );
      // Keeps the saved state, claim and owner; only the tag is replaced.
      returned.put(key, new Snapshot(saved.state(), stripped, saved.claim(), saved.ownerId()));
    }
  }

  public record Snapshot(
      BlockState state,
      @Nullable CompoundTag tag,
      long claim,
      int ownerId
  ) {
    Snapshot(BlockState state, @Nullable CompoundTag tag) {
      // No claim and owner -1.
      this(state, tag, Long.MIN_VALUE, -1);
    }
  }
}
