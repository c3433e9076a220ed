/*
 * Ore slopper block entity: a wet-process block entity bound to the ORE_SLOPPER type, passing 22
 * to the shared base constructor.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmOreSlopperBlockEntity extends HbmWetProcessBlockEntity {
    public HbmOreSlopperBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.ORE_SLOPPER.get(), pos, state, 22);
    }
}
