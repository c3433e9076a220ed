/*
 * Chemical factory block entity that reuses the shared factory logic, passing its registered type
 * and 41 to the base constructor.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmChemicalFactoryBlockEntity extends HbmFactoryBlockEntity {
    public HbmChemicalFactoryBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType) HbmBlockEntities.CHEMICAL_FACTORY.get(), pos, state, 41);
    }
}
