/*
 * Provides a plain block entity for the decorative barrel, bound to the BARREL_DECO type with no
 * state or behaviour of its own.
 */
package com.selnera.tileentity.network;

import com.selnera.tileentity.ModFluidNetBlockEntities;

import dev.golem.core.data.CompatBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityBarrelDeco extends CompatBlockEntity {

    public TileEntityBarrelDeco(BlockPos pos, BlockState state) {
        super(ModFluidNetBlockEntities.BARREL_DECO.get(), pos, state);
    }
}
