/*
 * Stirling engine block entity of type STIRLING, with a heat limit of 300 and no creative
 * behaviour.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmStirlingBlockEntity extends HbmStirlingEngineBlockEntity {
    public HbmStirlingBlockEntity(final BlockPos pos, final BlockState state) {
        super(HbmBlockEntities.STIRLING.get(), pos, state, 300, false);
    }
}
