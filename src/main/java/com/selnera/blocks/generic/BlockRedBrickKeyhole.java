/*
 * A keyhole brick that faces any of six directions. Placement points FACING back toward the
 * player, and structure rotation and mirroring move FACING the same way they do for the red brick,
 * with no other state.
 */
package com.selnera.blocks.generic;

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

/** An unlocked keyhole in red brick, left behind by a {@link BlockKeyhole}; the hole faces along {@link #FACING}. */
public class BlockRedBrickKeyhole extends Block {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    public BlockRedBrickKeyhole(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH holds only until placement or rotation sets a real facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Looking straight down while placing gives UP, so the hole can face up or down as well as
        // sideways.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only horizontal facings turn; a keyhole facing UP or DOWN keeps its facing.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // For UP and DOWN the mirror gives no rotation, so vertical keyholes are unchanged. A
        // LEFT_RIGHT mirror turns NORTH to SOUTH.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
