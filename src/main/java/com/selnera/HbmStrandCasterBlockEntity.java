/*
 * Ties the shared factory block entity logic to the strand caster's registered type, passing 47 to
 * the base constructor.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmStrandCasterBlockEntity extends HbmFactoryBlockEntity {
    public HbmStrandCasterBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.STRAND_CASTER.get(), pos, state, 47);
    }
}
