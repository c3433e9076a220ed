/*
 * Declares the hooks one module supplies for its block entity classes. Callers reach them through
 * BulkDispatch, which passes the class's local index so one implementation can serve many classes.
 * Every hook except types has a default: a state is relevant when it has a block entity, capture
 * and cell checks answer false, public data is an empty tag, and clearing drops both the loot
 * table and the contents.
 */
package com.selnera.world.bulk;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Per-module bulk hooks for block entities; every hook has a default. */
public interface BulkBindings {
  /**
   * The position of each class in this array becomes its local index, the int passed as the first
   * argument to every other hook.
   */
  Class<?>[] types();

  default boolean relevant(int local, BlockState state) {
    return state.hasBlockEntity();
  }

  default boolean cell(int local, BlockState state) {
    return false;
  }

  default boolean capture(
      int local,
      ServerLevel level,
      BlockPos pos,
      BlockState state,
      CompoundTag data,
      Consumer<BlockPos> cells
  ) {
    return false;
  }

  default void relocate(int local, CompoundTag data, BulkTransform transform) {}

  /**
   * By default transform is the same as relocate, so a module that overrides only relocate gets
   * both.
   */
  default void transform(int local, CompoundTag data, BulkTransform transform) {
    relocate(local, data, transform);
  }

  default CompoundTag publicData(int local, CompoundTag privateData) {
    return new CompoundTag();
  }

  default void blockPublished(
      int local,
      ServerLevel level,
      BlockPos pos,
      BlockState state,
      CompoundTag localBe
  ) {}

  default boolean entityCells(
      int local,
      BlockEntity blockEntity,
      ServerLevel level,
      Consumer<BlockPos> cells
  ) {
    return false;
  }

  default void clearInventory(int local, BlockEntity blockEntity) {
    if (blockEntity instanceof RandomizableContainer loot) {
      // Drop the loot table as well, not only the current contents.
      loot.setLootTable(null);
    }
    if (blockEntity instanceof Container inventory) {
      inventory.clearContent();
    }
  }

  /**
   * The default forgets drops by clearing the inventory.
   */
  default void forgetDrops(int local, BlockEntity blockEntity) {
    clearInventory(local, blockEntity);
  }

  default void entityPublished(int local, BlockEntity blockEntity) {}
}
