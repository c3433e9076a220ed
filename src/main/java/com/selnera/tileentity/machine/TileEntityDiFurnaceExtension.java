/*
 * Declares a block entity with no behaviour of its own, bound to the MACHINE_DIFURNACE_EXT type;
 * everything else comes from CompatBlockEntity.
 */
package com.selnera.tileentity.machine;

import com.selnera.tileentity.ModBlockEntities;

import dev.golem.core.data.CompatBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityDiFurnaceExtension extends CompatBlockEntity {

    public TileEntityDiFurnaceExtension(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MACHINE_DIFURNACE_EXT.get(), pos, state);
    }
}
