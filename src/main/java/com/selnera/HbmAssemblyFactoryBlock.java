/*
 * Defines the assembly factory as an invisible, direction-facing block that owns a multi-block
 * footprint and a server-side ticking block entity. Placement is checked with
 * HbmLargeMachineSupport.canPlace using the player's horizontal direction. The footprint is filled
 * in on the server after placement and cleared when a different block replaces this one. All three
 * calls pass the same five offsets and the facing, so they must stay in step. Right-clicking, with
 * or without an item, opens the block entity's menu on the server.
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

public final class HbmAssemblyFactoryBlock extends BaseEntityBlock {
    /**
     * Taken from HbmMachineFacing, whose apply method the renderer calls with this block's state.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmAssemblyFactoryBlock> CODEC = simpleCodec(HbmAssemblyFactoryBlock::new);

    public HbmAssemblyFactoryBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Without a placement context the block faces south.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmAssemblyFactoryBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmAssemblyFactoryBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block model is not drawn; the block entity renderer draws the machine instead.
        return RenderShape.INVISIBLE;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement when the footprint check fails. Otherwise the stored
        // facing is the player's horizontal direction, the same one that was checked.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -2, 2, 2, -2, 2, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server builds the footprint.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -2, 2, 2, -2, 2, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skipped when only the state changes on the same block, so the footprint is not torn
        // down. Clearing uses the old state's facing so it matches what was placed.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -2, 2, 2, -2, 2, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client. createTickerHelper yields a ticker only when the requested type
        // is the assembly factory type, and the shared factory tick then runs with the entity cast
        // to the base class.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.ASSEMBLY_FACTORY.get(), (tickLevel, tickPos, tickState, entity) ->
                HbmFactoryBlockEntity.tick(tickLevel, tickPos, tickState, (HbmFactoryBlockEntity) entity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        // The block entity itself serves as the menu provider.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmAssemblyFactoryBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        // A non-pass result on both sides marks the click as handled, so the held item's own use
        // does not run.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmAssemblyFactoryBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
