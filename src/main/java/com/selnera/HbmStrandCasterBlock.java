/*
 * Places a multi-block strand caster that occupies two boxes, a base and a raised part, each taken
 * from a table for the horizontal facing. Placement is allowed only when
 * HbmLargeMachineSupport.canPlace accepts both boxes. setPlacedBy then fills them and onRemove
 * clears them through apply, so all three steps read the same tables for the stored facing. The
 * server ticker runs the shared HbmFactoryBlockEntity logic, and any right-click, with or without
 * an item, opens the block entity's menu.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class HbmStrandCasterBlock extends BaseEntityBlock {
    public static final MapCodec<HbmStrandCasterBlock> CODEC = simpleCodec(HbmStrandCasterBlock::new);
    /**
     * The vanilla horizontal facing property, so the state only ever holds north, south, east or
     * west.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;

    public HbmStrandCasterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    public MapCodec<HbmStrandCasterBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmStrandCasterBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction facing = context.getHorizontalDirection();
        BlockPos pos = context.getClickedPos();
        // Both tables are looked up with the facing the state will store, so the later fill and
        // clear match this check.
        int[] base = baseBounds(facing);
        int[] raised = raisedBounds(facing);
        // Both boxes must pass; if either is blocked, the method returns null and placement is
        // cancelled.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), pos, base[0], base[1], base[2], base[3], base[4])
                && HbmLargeMachineSupport.canPlace(context.getLevel(), pos, raised[0], raised[1], raised[2], raised[3], raised[4])
                ? defaultBlockState().setValue(FACING, facing)
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) {
            apply(level, pos, state.getValue(FACING), true);
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
        // Not run for a state change to the same block, so only a real removal clears both boxes.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) {
            apply(level, pos, state.getValue(FACING), false);
        }
        super.onRemove(state, level, pos, replacement, moved);
    }

    /**
     * Filling and clearing share one path and the same tables; each handles the base box first and
     * then the raised box.
     */
    private static void apply(Level level, BlockPos pos, Direction facing, boolean place) {
        int[] base = baseBounds(facing);
        int[] raised = raisedBounds(facing);
        if (place) {
            HbmLargeMachineSupport.place(level, pos, base[0], base[1], base[2], base[3], base[4]);
            HbmLargeMachineSupport.place(level, pos, raised[0], raised[1], raised[2], raised[3], raised[4]);
        } else {
            HbmLargeMachineSupport.clear(level, pos, base[0], base[1], base[2], base[3], base[4]);
            HbmLargeMachineSupport.clear(level, pos, raised[0], raised[1], raised[2], raised[3], raised[4]);
        }
    }

    /**
     * Five values passed by position to HbmLargeMachineSupport. South, and any direction without
     * its own case, uses the default row.
     */
    private static int[] baseBounds(Direction facing) {
        return switch (facing) {
            case NORTH -> new int[]{-1, 0, 0, -6, 0};
            case EAST -> new int[]{0, 6, 0, -1, 0};
            case WEST -> new int[]{-6, 0, 0, 0, 1};
            default -> new int[]{0, 1, 0, 0, 6};
        };
    }

    /**
     * Same layout as baseBounds; every row here has 2 as its third value, where the base rows have
     * 0.
     */
    private static int[] raisedBounds(Direction facing) {
        return switch (facing) {
            case NORTH -> new int[]{-1, 0, 2, -1, 0};
            case EAST -> new int[]{0, 1, 2, -1, 0};
            case WEST -> new int[]{-1, 0, 2, 0, 1};
            default -> new int[]{0, 1, 2, 0, 1};
        };
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Client levels get no ticker, so factory work runs only on the server.
        return level.isClientSide
                ? null
                : createTickerHelper(type, HbmBlockEntities.STRAND_CASTER.get(), HbmFactoryBlockEntity::tick);
    }

    @Override
    protected ItemInteractionResult useItemOn(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit
    ) {
        // openMenu takes a MenuProvider, so this depends on HbmFactoryBlockEntity being one.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmStrandCasterBlockEntity entity) {
            player.openMenu(entity);
        }
        // Returns CONSUME on the server even when no menu opened, so a held item's own use never
        // follows a click on this block.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmStrandCasterBlockEntity entity) {
            // Same menu path as useItemOn, for an empty hand.
            player.openMenu(entity);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
