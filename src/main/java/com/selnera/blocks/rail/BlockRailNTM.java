/*
 * Adds waterlogging to the multiblock machine base for track pieces, fixes their offset at zero
 * and gives each core a BlockEntityRail. Subclasses supply their extents.
 */
package com.selnera.blocks.rail;

import com.selnera.blocks.multiblock.BlockMultiblockMachine;
import com.selnera.tileentity.BlockEntityRail;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jspecify.annotations.Nullable;

/**
 * A piece of train track: a flat multiblock laid out along its facing, its core holding a
 * {@link BlockEntityRail}. Track can lie under water.
 */
public abstract class BlockRailNTM extends BlockMultiblockMachine {

    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    protected BlockRailNTM(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts from the state the parent already registered, so its defaults are kept and only
        // WATERLOGGED false is added.
        registerDefaultState(defaultBlockState().setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent's properties must be added first, or the parent's state values would be
        // missing.
        super.createBlockStateDefinition(builder);
        builder.add(WATERLOGGED);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = super.getStateForPlacement(context);
        // A null from the parent means placement is refused, so it is passed on unchanged.
        if (state == null) return null;
        // Only the still water fluid counts, so placing track into flowing water leaves it dry.
        return state.setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged track reports a non-falling water source, so the block behaves as holding
        // water.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    protected BlockEntity createCoreBlockEntity(BlockPos pos, BlockState state) {
        return new BlockEntityRail(pos, state);
    }
}
