/*
 * Answers the bulk mover's questions for the mod's types: local id CELL (0) counts as both
 * relevant and a cell, and any other state counts as relevant only when it has a block entity.
 * Dropped contents are forgotten through each machine's own hook, with the interface default for
 * every other block entity.
 */
package com.selnera.world.bulk;

import com.selnera.blockentity.MachineBlockEntity;
import com.selnera.blockentity.machine.FoundryBaseBlockEntity;
import com.selnera.blocks.multiblock.MultiblockCellBlock;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The mod's bulk bindings, found through the service file: multiblock cells and the machines whose drops a bulk move forgets. */
public final class ModBulkBindings implements BulkBindings {
  private static final int CELL = 0;

  @Override public Class<?>[] types() {
    return new Class<?>[] {MultiblockCellBlock.class, MachineBlockEntity.class, FoundryBaseBlockEntity.class};
  }

  @Override public boolean relevant(int local, BlockState state) {
    return local == CELL || state.hasBlockEntity();
  }

  @Override public boolean cell(int local, BlockState state) {
    return local == CELL;
  }

  @Override public void forgetDrops(int local, BlockEntity blockEntity) {
    if (blockEntity instanceof MachineBlockEntity machine) machine.forgetBulkDrops();
    else if (blockEntity instanceof FoundryBaseBlockEntity foundry) foundry.forgetBulkDrops();
    else BulkBindings.super.forgetDrops(local, blockEntity);
  }
}
