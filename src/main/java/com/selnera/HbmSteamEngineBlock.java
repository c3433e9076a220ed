/*
 * Block for a multi-block steam engine whose own block model isn't rendered and whose state holds
 * only a horizontal facing. Placement fails unless HbmLargeMachineSupport.canPlace accepts the
 * footprint given by the offsets -3, 3, 2, -1, 1 along the player's facing. On the server, place
 * fills that same footprint after placement, and clear removes it when the block is replaced by a
 * different block. A server-only ticker runs HbmSteamEngineBlockEntity.tick, and item use is
 * routed to HbmFluidContainers.interact.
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

public final class HbmSteamEngineBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    /**
     * simpleCodec rebuilds the block from its Properties, which is what codec() must return for a
     * BaseEntityBlock.
     */
    public static final MapCodec<HbmSteamEngineBlock> CODEC = simpleCodec(HbmSteamEngineBlock::new);

    public HbmSteamEngineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // SOUTH is only the starting value. getStateForPlacement always sets the facing the player
        // used.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmSteamEngineBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmSteamEngineBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement. The five offsets must match the ones in
        // setPlacedBy and onRemove, or the footprint that is checked, built and cleared would
        // differ.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -3, 3, 2, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        // Only the server builds the footprint, and it reads the facing back from the placed
        // state.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -3, 3, 2, -1, 1, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skips removal when the new state is the same block, such as a change to the state alone,
        // so the parts are not torn down. It clears with the old state's facing.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -3, 3, 2, -1, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns no ticker on the client. createTickerHelper yields null unless the type is the
        // STEAM_ENGINE block entity type.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.STEAM_ENGINE.get(), HbmSteamEngineBlockEntity::tick);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Consumes the use only when a server-side HbmFluidNode interaction succeeds.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)) {
            return ItemInteractionResult.CONSUME;
        }
        // The client answers SUCCESS without knowing the server's result. The server otherwise
        // falls through to the default block interaction.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
