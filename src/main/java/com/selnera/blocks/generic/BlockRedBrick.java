/*
 * A brick that can face any of six directions, plus a PLAIN flag. Placement points FACING back
 * toward the player, and structure rotation and mirroring carry FACING along. In every state this
 * class creates, PLAIN stays false.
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A red-marked brick. Its marked face points along {@link #FACING}, towards whoever placed it;
 * a {@link #PLAIN} brick shows no mark at all.
 */
public class BlockRedBrick extends Block {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty PLAIN = BooleanProperty.create("plain");

    public BlockRedBrick(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(PLAIN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PLAIN);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The nearest looking direction can be up or down, so a brick placed while looking down
        // faces up.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Rotation turns only horizontal facings; UP and DOWN are left as they are.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // The mirror is converted into the rotation it equals for this facing and applied through
        // rotate. A LEFT_RIGHT mirror turns a NORTH brick to SOUTH, while FRONT_BACK leaves it
        // NORTH.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
