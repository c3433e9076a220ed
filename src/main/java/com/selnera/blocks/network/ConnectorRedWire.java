/*
 * Makes a six-way mounted block whose facing is the face that was clicked, with an outline that
 * stands out from the supporting block along that facing. Each block gets a ticking
 * TileEntityConnector; ConnectorRedWireSuper keeps everything here and swaps only that block
 * entity.
 */
package com.selnera.blocks.network;

import com.selnera.tileentity.network.TileEntityConnector;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

/**
 * A wire connector: a small insulator mounted on the face it was placed against, pointing along
 * {@link #FACING}. Overhead wires strung with the wiring tool end at it.
 */
public class ConnectorRedWire extends CompatBlock implements TickingBlock {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public ConnectorRedWire(BlockBehaviour.Properties properties) {
        super(properties);
        // UP is the fallback for states made without placement, matching a connector standing on
        // the floor.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The clicked face points out of the block that was clicked, so placing on top of a block
        // gives UP and placing against a ceiling gives DOWN.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TileEntityConnector(pos, state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Coordinates are in sixteenths of a block; every case keeps a 6 by 6 cross-section from 5
        // to 11 and extends 10 along the FACING axis, starting at the side opposite FACING. The
        // switch covers all six directions, so no default is needed.
        return switch (state.getValue(FACING)) {
            // DOWN hangs from the block above, spanning y 6 to 16, while UP below sits on the
            // floor from y 0 to 10.
            case DOWN -> Block.box(5, 6, 5, 11, 16, 11);
            case UP -> Block.box(5, 0, 5, 11, 10, 11);
            case NORTH -> Block.box(5, 5, 6, 11, 11, 16);
            case SOUTH -> Block.box(5, 5, 0, 11, 11, 10);
            case WEST -> Block.box(6, 5, 5, 16, 11, 11);
            case EAST -> Block.box(0, 5, 5, 10, 11, 11);
        };
    }
}
