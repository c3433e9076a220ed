/*
 * Creates the creative Stirling engine block entity, binding the CREATIVE_STIRLING type and fixed
 * base arguments 1500 and true.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmCreativeStirlingBlockEntity extends HbmStirlingEngineBlockEntity {
    public HbmCreativeStirlingBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.CREATIVE_STIRLING.get(), pos, state, 1500, true);
    }
}
