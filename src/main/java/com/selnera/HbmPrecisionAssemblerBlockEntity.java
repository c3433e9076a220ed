/*
 * Gives the precision assembler its own block entity type, with all behaviour coming from
 * HbmFactoryBlockEntity, constructed here with 42.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmPrecisionAssemblerBlockEntity extends HbmFactoryBlockEntity {
    public HbmPrecisionAssemblerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.PRECISION_ASSEMBLER.get(), pos, state, 42);
    }

}
