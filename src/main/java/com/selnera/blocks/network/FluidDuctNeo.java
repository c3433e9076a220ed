/*
 * Duct block variant that stores a fixed integer skin given at construction and creates a
 * TileEntityFluidDuctVariant as its block entity.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityFluidDuctVariant;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class FluidDuctNeo extends BlockFluidDuct {
    /**
     * Public and final, so it is set once per block instance, and every block built with a
     * different value is a separate block object.
     */
    public final int skin;

    public FluidDuctNeo(BlockBehaviour.Properties properties, int skin) {
        super(properties);
        this.skin = skin;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityFluidDuctVariant(pos, state);
    }
}
