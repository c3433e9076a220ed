/*
 * Specialises the extractor base class with fixed constructor values and a solution check: ready
 * needs at least 10 stored units, spent removes exactly 10, and the static tick only forwards to
 * the inherited run routine.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmFrackingTowerBlockEntity extends HbmOilExtractorBlockEntity {
    public HbmFrackingTowerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.FRACKING_TOWER.get(), pos, state,
                5_000_000L, 1_000, 100, 500, 1_000, 30);
    }

    @Override
    protected boolean ready() {
        return solution >= 10;
    }

    @Override
    protected void spent() {
        solution -= 10;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HbmFrackingTowerBlockEntity entity) {
        run(level, pos, entity);
    }
}
