/*
 * Defines a facing-aware machine block that has no baked model and spans more than its own
 * position through HbmLargeMachineSupport. Placement first asks canPlace with the player's
 * horizontal direction, then setPlacedBy calls place on the server, and onRemove calls clear when
 * the block is replaced. All three calls pass the same five numbers and the stored facing, so they
 * act on the same layout. The server ticks the block entity through the shared factory tick, and a
 * right-click with or without an item opens its menu.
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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class HbmPrecisionAssemblerBlock extends BaseEntityBlock {
    /**
     * Reuses the facing property from HbmMachineFacing; the renderer passes this block state to
     * HbmMachineFacing.apply, so the stored facing drives both layout and drawing.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmPrecisionAssemblerBlock> CODEC = simpleCodec(HbmPrecisionAssemblerBlock::new);

    public HbmPrecisionAssemblerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; getStateForPlacement replaces it with the player's horizontal
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmPrecisionAssemblerBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmPrecisionAssemblerBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE skips the baked block model, so the machine is seen only through its block
        // entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A null state cancels the placement, which is what happens when canPlace rejects the spot
        // for this facing.
        return HbmLargeMachineSupport.canPlace(
                context.getLevel(),
                context.getClickedPos(),
                -1,
                1,
                2,
                -1,
                1,
                context.getHorizontalDirection()) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The layout is placed on the server only, using the facing already chosen at placement.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skipped when only the state changes on the same block, and on clients; the facing is
        // read from the old state, the one the layout was placed with.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Clients get no ticker, and createTickerHelper yields null unless the type is the
        // precision assembler's; the cast holds because that block entity extends
        // HbmFactoryBlockEntity.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.PRECISION_ASSEMBLER.get(),
                (tickLevel, pos, blockState, blockEntity) -> HbmFactoryBlockEntity.tick(
                        tickLevel, pos, blockState, (HbmFactoryBlockEntity) blockEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu opens on the server only; the client returns SUCCESS and the server CONSUME, so
        // the click is claimed even when no matching block entity is found.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmPrecisionAssemblerBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        // Same path as useItemOn, for a click with an empty hand.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmPrecisionAssemblerBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

}
