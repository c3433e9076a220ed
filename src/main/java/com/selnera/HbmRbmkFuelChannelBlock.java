/*
 * Defines the fuel-channel block: a horizontally facing, invisible block whose look comes from its
 * block entity renderer and whose footprint is managed by HbmLargeMachineSupport. Placement is
 * checked with canPlace, filled in with place once the block is set on the server, and cleared
 * with clear on removal. All three calls use the same size arguments and the stored facing. The
 * server ticks the block entity through the component tick method. Using the block on the server
 * either performs a lid interaction or opens the channel's menu.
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

/** An RBMK fuel channel block, drawn by its block entity renderer. */
public final class HbmRbmkFuelChannelBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkFuelChannelBlock> CODEC = simpleCodec(HbmRbmkFuelChannelBlock::new);

    public HbmRbmkFuelChannelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New states face SOUTH until placement sets them to the player's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkFuelChannelBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkFuelChannelBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE skips the block model, so only the block entity renderer draws the column.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A null state cancels placement, which happens whenever canPlace rejects the footprint
        // for the clicked position and the player's facing.
        return HbmLargeMachineSupport.canPlace(
                context.getLevel(),
                context.getClickedPos(),
                0,
                0,
                4,
                0,
                0,
                context.getHorizontalDirection()
        ) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(
        Level level,
        BlockPos pos,
        BlockState state,
        @Nullable LivingEntity placer,
        ItemStack stack
    ) {
        if (!level.isClientSide) {
            // Uses the facing stored in the state, which getStateForPlacement took from the
            // player, so the footprint built here matches the one canPlace checked.
            HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(
        BlockState state,
        Level level,
        BlockPos pos,
        BlockState newState,
        boolean movedByPiston
    ) {
        // Changes that keep the same block, such as a facing change, are ignored here. Only a real
        // replacement on the server handles the inventory and clears the footprint, and it does so
        // before super.onRemove while the block entity is still present.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmRbmkComponentBlockEntity.handleBrokenInventory(level, pos);
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level,
        BlockState state,
        BlockEntityType<T> type
    ) {
        // Clients get no ticker, and createTickerHelper also yields null when the type is not the
        // fuel-channel type. The lambda casts to the component base class because tick is declared
        // there.
        return level.isClientSide ? null : createTickerHelper(
            type,
            HbmBlockEntities.RBMK_FUEL_CHANNEL.get(),
            (tickLevel, tickPos, tickState, tickEntity) -> HbmRbmkComponentBlockEntity.tick(
                tickLevel,
                tickPos,
                tickState,
                (HbmRbmkComponentBlockEntity) tickEntity
            )
        );
    }

    @Override
    protected ItemInteractionResult useItemOn(
        ItemStack held,
        BlockState state,
        Level level,
        BlockPos pos,
        Player player,
        InteractionHand hand,
        BlockHitResult hit
    ) {
        // A lid interaction takes priority. When handleLidInteraction returns false, the menu
        // opens even though an item is held.
        if (!level.isClientSide
            && level.getBlockEntity(pos) instanceof HbmRbmkComponentBlockEntity column
            && column.handleLidInteraction(held, player)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkFuelChannelBlockEntity channel) {
            player.openMenu(channel);
        }
        // Returns SUCCESS on the client and CONSUME on the server, so the click counts as handled
        // on both sides.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(
        BlockState state,
        Level level,
        BlockPos pos,
        Player player,
        BlockHitResult hit
    ) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkFuelChannelBlockEntity channel) {
            player.openMenu(channel);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
