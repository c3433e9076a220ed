/*
 * A large fluid-store block entity for the Orbus machine that passes 512000 to its base class. Its
 * server tick only forwards to the inherited run method.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmOrbusBlockEntity extends HbmLargeFluidStoreBlockEntity {
   public HbmOrbusBlockEntity(BlockPos pos, BlockState blockState) {
      // The raw cast lets the registered type fit the base constructor's generic parameter.
      super((BlockEntityType) HbmBlockEntities.ORBUS.get(), pos, blockState, 512000);
   }

   public static void tick(Level level, BlockPos pos, BlockState state, HbmOrbusBlockEntity blockEntity) {
      blockEntity.run(level, pos);
   }
}
