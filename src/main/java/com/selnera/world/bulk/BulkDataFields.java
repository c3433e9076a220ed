/*
 * Copies chosen NBT keys and rewrites stored positions or boxes through a BulkTransform; each
 * rewrite does nothing when the key is absent.
 */
package com.selnera.world.bulk;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** NBT helpers used by bulk bindings. */
public final class BulkDataFields {
  private BulkDataFields() {}

  public static CompoundTag copy(CompoundTag source, String... keys) {
    CompoundTag output = new CompoundTag();
    for (String key : keys) {
      // Keys absent from source are left out, and each kept value is a deep copy.
      if (source.contains(key)) { output.put(key, source.get(key).copy()); }
    }
    return output;
  }

  public static void positions(CompoundTag data, String key, BulkTransform transform) {
    if (!data.contains(key)) { return; }
    // A value under the key that does not decode as a position list throws instead of being
    // skipped.
    List<BlockPos> values = data.read(key, BlockPos.CODEC.listOf()).orElseThrow();
    data.store(
        key,
        BlockPos.CODEC.listOf(),
        values.stream().map(transform::apply).toList()
    );
  }

  public static void bounds(CompoundTag data, String key, BulkTransform transform) {
    if (!data.contains(key)) { return; }
    BoundingBox box = data.read(key, BoundingBox.CODEC).orElseThrow();
    // Transform two opposite corners and rebuild the box from them.
    BlockPos first = transform.apply(new BlockPos(box.minX(), box.minY(), box.minZ()));
    BlockPos second = transform.apply(new BlockPos(box.maxX(), box.maxY(), box.maxZ()));
    // fromCorners recomputes min and max, so a mirror that swaps corners still yields a valid box:
    // x 0..5 mirrored to 0 and -5 becomes -5..0.
    data.store(key, BoundingBox.CODEC, BoundingBox.fromCorners(first, second));
  }
}
