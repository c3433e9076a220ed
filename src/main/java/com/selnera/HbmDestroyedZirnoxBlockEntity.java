/*
 * Carries no data or behaviour; it only gives HbmDestroyedZirnoxBlock an entity of the
 * DESTROYED_ZIRNOX type.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmDestroyedZirnoxBlockEntity extends BlockEntity {
    public HbmDestroyedZirnoxBlockEntity(BlockPos pos, BlockState state) { super(HbmBlockEntities.DESTROYED_ZIRNOX.get(), pos, state); }
}
