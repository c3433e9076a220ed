/*
 * Base for RBMK panel blocks that face one of the four horizontal directions. FACING is the only
 * state property: placement points it at the placing player, and rotate and mirror keep it right
 * when structures are turned or flipped. Subclasses such as RBMKTerminal add their behaviour on
 * top.
 */
package com.selnera.blocks.machine.rbmk;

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

/** RBMK mini panel: a horizontal-facing panel block; the blank one shows nothing, the others read and steer the reactor. */
public class RBMKMiniPanelBase extends CompatBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public RBMKMiniPanelBase(BlockBehaviour.Properties properties) {
        super(properties);
        // This works because the Block constructor has already run createBlockStateDefinition, so
        // FACING exists; north is the default for states not set otherwise.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the player who places it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // For example, CLOCKWISE_90 turns a north-facing panel to face east.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // getRotation gives CLOCKWISE_180 only for a facing on the mirrored axis, so LEFT_RIGHT
        // flips north to south but leaves east as it is.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
}
