/*
 * Makes the rock mill a horizontally facing block with its own block entity and a surrounding
 * structure that HbmLargeMachineSupport checks, builds and clears around it. Placement succeeds
 * only when canPlace accepts the spot. The server builds the structure after placement and removes
 * it when a different block replaces this one. The server ticks the machine through the shared
 * wet-process tick, and a click first offers a held fluid container to the machine and otherwise
 * opens its menu.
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

public final class HbmRockMillBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRockMillBlock> CODEC = simpleCodec(HbmRockMillBlock::new);

    public HbmRockMillBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is the facing used when no placement context sets one.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRockMillBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRockMillBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE skips the block's baked model, so the block draws nothing of its own.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A null state cancels placement when canPlace rejects the spot. The facing is the
        // player's horizontal look direction, and the same five offsets go to place and clear
        // below.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -2, 2, 2, -2, 2, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        // The structure is built only on the server, with the facing stored in the state at
        // placement.
        if (!level.isClientSide)
            HbmLargeMachineSupport.place(level, pos, -2, 2, 2, -2, 2, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // A change to another state of this same block, such as a new facing, keeps the structure;
        // only replacement by a different block clears it.
        if (!state.is(newState.getBlock()) && !level.isClientSide)
            HbmLargeMachineSupport.clear(level, pos, -2, 2, 2, -2, 2, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper returns a ticker only when the requested type is the rock-mill type.
        // The cast holds because the rock-mill entity extends the wet-process entity, and the
        // client gets no ticker.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.ROCK_MILL.get(),
                (level0, pos0, state0, entity0) -> HbmWetProcessBlockEntity.tick(level0, pos0, state0, (HbmWetProcessBlockEntity) entity0));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRockMillBlockEntity blockEntity) {
            // A fluid-container interaction that succeeds ends the click, so the menu opens only
            // when it did nothing.
            if (HbmFluidContainers.interact(player, hand, blockEntity)) return ItemInteractionResult.CONSUME;
            player.openMenu(blockEntity);
        }
        // The client reports SUCCESS and the server, which did the work, reports CONSUME.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRockMillBlockEntity blockEntity)
            player.openMenu(blockEntity);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
