/*
 * Duct block entity that picks its registered block entity type from the block it is placed on, so
 * one class serves box, paintable and plain ducts while keeping the base duct's graph and
 * persistence behaviour.
 */
package com.selnera.tileentity.network;

import com.selnera.blocks.network.FluidDuctBox;
import com.selnera.blocks.network.FluidDuctPaintable;
import com.selnera.tileentity.ModFluidNetBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileEntityFluidDuctVariant extends TileEntityFluidDuctNT {

    public TileEntityFluidDuctVariant(BlockPos pos, BlockState state) {
        super(typeFor(state), pos, state);
    }

    /**
     * Checks run in order and the first match wins; any block that is neither a box nor a
     * paintable duct falls back to the plain duct type.
     */
    private static BlockEntityType<?> typeFor(BlockState state) {
        if (state.getBlock() instanceof FluidDuctBox) return ModFluidNetBlockEntities.BOX.get();
        if (state.getBlock() instanceof FluidDuctPaintable) return ModFluidNetBlockEntities.PAINTABLE.get();
        return ModFluidNetBlockEntities.DUCT.get();
    }

    /**
     * Lets subclasses such as the pipe anchor pass their own type and skip the block-state lookup.
     */
    protected TileEntityFluidDuctVariant(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

}
