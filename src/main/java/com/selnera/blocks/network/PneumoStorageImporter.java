/*
 * Pneumatic storage block that only adds a TileEntityPneumoStorageImporter entity. The base class
 * uses that entity for click menus and fluid connection checks.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.pneumatic.TileEntityPneumoStorageImporter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class PneumoStorageImporter extends PneumaticStorageBlockBase {

    public PneumoStorageImporter(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * A new entity is created for each placed block. The base class checks it for MenuProvider and
     * IFluidConnectorMK2.
     */
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPneumoStorageImporter(pos, state);
    }
}
