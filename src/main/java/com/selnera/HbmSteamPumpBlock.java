/*
 * Defines the steam pump's anchor block, which holds a horizontal facing, draws no block model and
 * owns a pump block entity. Placement first asks HbmLargeMachineSupport whether the footprint
 * around the clicked position is free. On the server the footprint is filled after placement and
 * cleared when the block is replaced. All three calls pass the same offsets and facing, so they
 * must change together. Ticking runs only on the server, and using an item on the block goes
 * through HbmFluidContainers.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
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

/** Steam pump anchor block: invisible, drawn by its block entity renderer. */
public final class HbmSteamPumpBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmSteamPumpBlock> CODEC = simpleCodec(HbmSteamPumpBlock::new);

    public HbmSteamPumpBlock(BlockBehaviour.Properties properties) {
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
    public MapCodec<HbmSteamPumpBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmSteamPumpBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null makes the game refuse the placement, so an obstructed footprint stops the
        // item from being placed at all.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 4, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Runs only on the server, where the footprint is filled once using the facing the state
        // was given at placement.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 4, -1, 1, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // A state change that keeps the same block, such as a new FACING value, leaves the
        // footprint alone. Only a different block replacing this one clears it, and again only on
        // the server.
        if (!state.is(replacement.getBlock()) && !level.isClientSide)
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 4, -1, 1, state.getValue(FACING));
        super.onRemove(state, level, pos, replacement, moving);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so the conversion and pushing run only server-side.
        // createTickerHelper also returns null when the requested type is not the registered pump
        // type.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.STEAM_PUMP.get(),
                (tickerLevel, pos, blockState, entity) -> HbmSteamPumpBlockEntity.tick(tickerLevel, pos, blockState, (HbmSteamPumpBlockEntity) entity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // On the server the result is CONSUME when the block entity is a fluid node and the
        // container interaction reports success. The client answers SUCCESS without checking, and
        // any other server case falls through to default block interaction.
        return !level.isClientSide && level.getBlockEntity(pos) instanceof HbmFluidNode node
                && HbmFluidContainers.interact(player, hand, node)
                ? ItemInteractionResult.CONSUME
                : level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
