/*
 * Pneumatic storage block that only adds a TileEntityPneumoStorageMono entity. The base class uses
 * that entity for click menus and fluid connection checks.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageMono;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class PneumoStorageMono extends PneumaticStorageBlockBase {

    public PneumoStorageMono(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * A new entity is created for each placed block. The base class checks it for MenuProvider and
     * IFluidConnectorMK2.
     */
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPneumoStorageMono(pos, state);
    }
}
