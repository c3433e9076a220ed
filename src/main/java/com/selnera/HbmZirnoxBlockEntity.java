/*
 * Block entity for the machine block; it holds no data of its own and takes its type from the
 * ZIRNOX registry entry.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmZirnoxBlockEntity extends BlockEntity {
    public HbmZirnoxBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.ZIRNOX.get(), pos, state);
    }
}
