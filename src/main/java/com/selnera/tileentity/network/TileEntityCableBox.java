/*
 * Makes the box cable a classic cable registered under the ENERGY_CABLE_BOX type, through the
 * protected constructor that accepts a type.
 */
package com.selnera.tileentity.network;

import com.selnera.tileentity.ModEnergyBedrockBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityCableBox extends TileEntityCableClassic {
    // Use the Box BE Type
    public TileEntityCableBox(BlockPos pos, BlockState state) {
        super(ModEnergyBedrockBlockEntities.ENERGY_CABLE_BOX.get(), pos, state);
    }
}
