/*
 * Forwards each hook to the module that owns a kind. Every method finds the module's bindings from
 * the kind's high bits and passes the low-bit local index as the first argument, leaving all other
 * arguments unchanged. A kind of 0 reaches the placeholder bindings, so only the interface
 * defaults run for it.
 */
package com.selnera.world.bulk;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Routes each kind to its module's bindings, passing the kind's local index. */
public final class BulkDispatch {
  /**
   * Example: kind 3145733 (module 3, local 5) calls the module 3 binding's relevant(5, state).
   */
  public static boolean relevant(int kind, BlockState state) {
    return BulkRegistry.bindings(kind).relevant(BulkRegistry.local(kind), state);
  }

  public static boolean cell(int kind, BlockState state) {
    return BulkRegistry.bindings(kind).cell(BulkRegistry.local(kind), state);
  }

  public static boolean capture(
      int kind,
      ServerLevel level,
      BlockPos pos,
      BlockState state,
      CompoundTag localBe,
      Consumer<BlockPos> extraCells
  ) {
    // The binding may report extra positions through extraCells; it returns false unless the
    // module overrides capture.
    return BulkRegistry.bindings(kind).capture(
        BulkRegistry.local(kind),
        level,
        pos,
        state,
        localBe,
        extraCells
    );
  }

  public static void relocate(int kind, CompoundTag localBe, BulkTransform transform) {
    BulkRegistry.bindings(kind).relocate(BulkRegistry.local(kind), localBe, transform);
  }

  /**
   * Unless overridden, the binding's transform calls relocate, so both entry points reach the same
   * code.
   */
  public static void transform(int kind, CompoundTag localBe, BulkTransform transform) {
    BulkRegistry.bindings(kind).transform(
        BulkRegistry.local(kind),
        localBe,
        transform
    );
  }

  public static CompoundTag publicData(int kind, CompoundTag privateData) {
    return BulkRegistry.bindings(kind).publicData(BulkRegistry.local(kind), privateData);
  }

  public static void blockPublished(
      int kind,
      ServerLevel level,
      BlockPos pos,
      BlockState state,
      CompoundTag publicData
  ) {
    BulkRegistry.bindings(kind).blockPublished(
        BulkRegistry.local(kind),
        level,
        pos,
        state,
        publicData
    );
  }

  public static boolean entityCells(
      int kind,
      BlockEntity blockEntity,
      ServerLevel level,
      Consumer<BlockPos> extraCells
  ) {
    return BulkRegistry.bindings(kind).entityCells(
        BulkRegistry.local(kind),
        blockEntity,
        level,
        extraCells
    );
  }

  public static void clearInventory(int kind, BlockEntity blockEntity) {
    BulkRegistry.bindings(kind).clearInventory(BulkRegistry.local(kind), blockEntity);
  }

  public static void forgetDrops(int kind, BlockEntity blockEntity) {
    // Unless overridden, this clears the loot table and the inventory through clearInventory.
    BulkRegistry.bindings(kind).forgetDrops(BulkRegistry.local(kind), blockEntity);
  }

  public static void entityPublished(int kind, BlockEntity blockEntity) {
    BulkRegistry.bindings(kind).entityPublished(
        BulkRegistry.local(kind),
        blockEntity
    );
  }
}
