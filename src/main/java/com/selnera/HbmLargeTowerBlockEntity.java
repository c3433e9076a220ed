/*
 * Large-tower block entity on the condenser-tower base, created with 10_000 passed to its
 * constructor. Its static tick, run by the block's server ticker, only calls run(level, pos).
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmLargeTowerBlockEntity extends HbmCondenserTowerBlockEntity {
    public HbmLargeTowerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.LARGE_TOWER.get(), pos, state, 10_000);
    }

    public static void tick(Level level, BlockPos pos, BlockState state,
                            HbmLargeTowerBlockEntity be) {
        be.run(level, pos);
    }
}
