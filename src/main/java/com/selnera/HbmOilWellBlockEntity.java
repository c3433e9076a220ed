/*
 * Configures the oil extractor base with fixed numeric parameters for the oil well and forwards
 * each server tick to the inherited run.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmOilWellBlockEntity extends HbmOilExtractorBlockEntity {
   public HbmOilWellBlockEntity(BlockPos pos, BlockState state) {
      super(HbmBlockEntities.OIL_WELL.get(), pos, state, 100_000L, 500, 100, 500, 100, 50);
   }

   public static void tick(Level level, BlockPos pos, BlockState state, HbmOilWellBlockEntity blockEntity) {
      // The block state is not passed on; run works from the level, position and block entity.
      run(level, pos, blockEntity);
   }
}
