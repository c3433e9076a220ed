/*
 * Rock-mill block entity: a wet-process block entity bound to the rock-mill type, passing 20 to
 * its base.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmRockMillBlockEntity extends HbmWetProcessBlockEntity {
    public HbmRockMillBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.ROCK_MILL.get(), pos, state, 20);
    }
}
