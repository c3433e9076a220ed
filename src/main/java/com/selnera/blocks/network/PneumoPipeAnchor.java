/*
 * Pneumatic anchor block. FACING is set to the clicked face at placement and drives the rest: the
 * shape from BasePipeAnchor.shape, the one side that tubes may join, and how rotation and
 * mirroring move the block. The block's model is not drawn as a normal block, and each block
 * carries a TileEntityPneumaticPipeAnchor entity.
 */
package com.selnera.blocks.network;

import com.selnera.api.block.IPneumaticConnector;
import com.selnera.tileentity.network.pneumatic.TileEntityPneumaticPipeAnchor;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A pneumatic tube anchor: it joins the tube at its open side to other anchors it is linked
 * with, so tube networks span gaps. It faces the side it was placed against.
 */
public class PneumoPipeAnchor extends CompatBlock implements EntityBlock, BasePipeAnchor, IPneumaticConnector {

    public PneumoPipeAnchor(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Uses the clicked face, so placing on top of a block gives UP, the same as the default.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityPneumaticPipeAnchor(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // INVISIBLE means the block's model is never drawn by the normal block renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return BasePipeAnchor.shape(state);
    }

    /** Tubes join only at the open side. */
    @Override
    public boolean canConnectPneumatic(BlockState state, Direction dir) {
        // An anchor facing UP accepts dir DOWN, which is what a tube directly beneath it asks
        // with. The hasProperty check returns false for a state without FACING instead of
        // throwing.
        return state.hasProperty(FACING) && dir == state.getValue(FACING).getOpposite();
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // FACING is mirrored directly, unlike FluidPump's rotation-based mirror; vertical facings
        // pass through unchanged.
        return state.setValue(FACING, mirror.mirror(state.getValue(FACING)));
    }
}
