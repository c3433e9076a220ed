/*
 * A horizontally facing block for the soldering station whose item opens the machine's menu on the
 * server and whose block entity ticks only on the server. Placement asks HbmLargeMachineSupport
 * whether the space around the clicked position, sized by fixed offsets and the player's facing,
 * is free. Once placed, the server fills that space. When the block is replaced by a different
 * block, the server clears it again. The block draws nothing itself and leaves the model to its
 * block entity renderer.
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

public final class HbmSolderingStationBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmSolderingStationBlock> CODEC = simpleCodec(HbmSolderingStationBlock::new);

    public HbmSolderingStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New states face south unless placement sets another direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmSolderingStationBlock> codec() { return CODEC; }
    @Nullable @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmSolderingStationBlockEntity(pos, state); }
    @Override protected RenderShape getRenderShape(BlockState state) {
        // Block-model rendering is turned off so only the block entity renderer draws the machine.
        return RenderShape.INVISIBLE;
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement when the space is not free; otherwise the block faces
        // the player's horizontal direction, the same one passed to the check.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 0, 1, 0, 0, context.getHorizontalDirection()) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server places the extra space, using the facing stored at placement so it
        // matches the area that was checked.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 0, 1, 0, 0, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // A state change that keeps this block, such as a new facing, does not clear the space;
        // only a different block does, and only on the server.
        if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -1, 0, 1, 0, 0, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker; on the server the shared factory tick runs for blocks of the
        // soldering station type.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.SOLDERING_STATION.get(), (tickLevel, tickPos, tickState, factory) -> HbmFactoryBlockEntity.tick(tickLevel, tickPos, tickState, (HbmFactoryBlockEntity) factory));
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmSolderingStationBlockEntity blockEntity) player.openMenu(blockEntity);
        // Returning a result other than pass means a held item still opens the menu rather than
        // falling through to useWithoutItem; the client reports success and the server reports
        // consume.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }
    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Opens the same menu when the hand is empty.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmSolderingStationBlockEntity blockEntity) player.openMenu(blockEntity);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
