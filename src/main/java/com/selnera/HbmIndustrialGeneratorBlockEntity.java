/*
 * Block entity of the INDUSTRIAL_GENERATOR type with no state of its own; the generator renderer
 * draws from it.
 */
package com.selnera;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class HbmIndustrialGeneratorBlockEntity extends BlockEntity {
    public HbmIndustrialGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super((BlockEntityType<?>) HbmBlockEntities.INDUSTRIAL_GENERATOR.get(), pos, state);
    }
}
