/*
 * Assembly factory block entity that takes all its behaviour from the shared factory base, passing
 * its own type and 40.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmAssemblyFactoryBlockEntity extends HbmFactoryBlockEntity {
    public HbmAssemblyFactoryBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.ASSEMBLY_FACTORY.get(), pos, state, 40);
    }
}
