/*
 * Shared base for machine blocks with a single horizontal FACING. It registers the property, sets
 * it from the placer's view, keeps it right under rotation and mirroring, and sends a use without
 * an item to BlockMenus.openOnUse. It defines no block entity itself. FACING here is the same
 * vanilla property that the foundry blocks use.
 */
package com.selnera.blocks.machine;

import com.selnera.inventory.BlockMenus;

import dev.golem.core.registry.TickingBlock;
import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** A machine block that faces the player who places it and opens its menu on use. */
public abstract class HorizontalMachineBlock extends CompatBlock implements TickingBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Protected because only subclasses create it, and their constructors must run it so FACING
     * has a default before any state is used.
     */
    protected HorizontalMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /**
     * A subclass that adds properties must call super here, or FACING is missing and the setValue
     * calls in this class fail.
     */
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
        // For example, WEST becomes NORTH under a clockwise quarter turn.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // This goes through rotate, so a subclass that overrides rotate changes mirroring too.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The result of BlockMenus.openOnUse is passed on unchanged, so that call decides whether
        // the use counts as handled.
        return BlockMenus.openOnUse(level, pos, player);
    }
}
