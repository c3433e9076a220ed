/*
 * Defines the capacitor bus as a plain block oriented along any of the six directions. The front
 * starts at NORTH, is set from the clicked face when placed, and follows rotations and mirrors.
 * This class creates no block entity.
 */
package com.selnera.blocks.machine;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jspecify.annotations.Nullable;

/** Capacitor bus: joins capacitors into one bank, with its output on its front face. */
public class MachineCapacitorBus extends CompatBlock {
    /**
     * Six directions, including UP and DOWN, unlike the four-way property on the horizontal
     * machines.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public MachineCapacitorBus(BlockBehaviour.Properties properties) {
        super(properties);
        // This needs FACING to be in stateDefinition already, which super(properties) ensures by
        // calling createBlockStateDefinition.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /**
     * For example, placing the bus against the underside of a block gives DOWN.
     */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front points out of the face it was placed against.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Vertical fronts are left unchanged by Rotation.rotate; a horizontal front turns, for
        // example CLOCKWISE_90 takes WEST to NORTH.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // getRotation returns CLOCKWISE_180 only for a horizontal front on the mirrored axis, so
        // FRONT_BACK takes EAST to WEST while UP, DOWN and NORTH stay.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
