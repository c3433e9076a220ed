/*
 * Supercomputer variant of the factory block entity, bound to the SUPERCOMPUTER type, passing 48
 * as the factory's final constructor argument.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmSupercomputerBlockEntity extends HbmFactoryBlockEntity {
    public HbmSupercomputerBlockEntity(BlockPos pos, BlockState state) {
        super(HbmBlockEntities.SUPERCOMPUTER.get(), pos, state, 48);
    }
}
