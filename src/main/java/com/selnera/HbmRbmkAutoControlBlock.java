/*
 * Defines the auto control block. It has an invisible render shape and a horizontal FACING
 * property, and it calls HbmLargeMachineSupport when placed and removed. getStateForPlacement
 * checks placement with canPlace, setPlacedBy carries it out on the server, and onRemove undoes
 * it, all with the same numeric arguments and the stored facing. The client ticker runs the shared
 * clientTick and the server ticker runs the shared tick, both on HbmRbmkComponentBlockEntity. A
 * use with an empty hand opens the block entity's menu on the server.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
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

public final class HbmRbmkAutoControlBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkAutoControlBlock> CODEC = simpleCodec(HbmRbmkAutoControlBlock::new);

    public HbmRbmkAutoControlBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkAutoControlBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkAutoControlBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement; the numeric arguments must match those given to
        // place and clear so that the three calls agree.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 4, 0, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            // Clears only on the server and only when the block itself is replaced, not when just
            // its state changes; super.onRemove runs regardless.
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Both sides get a ticker here, and createTickerHelper filters each to RBMK_AUTO_CONTROL,
        // yielding null for any other type.
        return level.isClientSide
                ? createTickerHelper(type, HbmBlockEntities.RBMK_AUTO_CONTROL.get(), (tickLevel, tickPos, tickState, tickEntity) ->
                HbmRbmkComponentBlockEntity.clientTick(tickLevel, tickPos, tickState, (HbmRbmkComponentBlockEntity) tickEntity))
                : createTickerHelper(type, HbmBlockEntities.RBMK_AUTO_CONTROL.get(), (tickLevel, tickPos, tickState, tickEntity) ->
                HbmRbmkComponentBlockEntity.tick(tickLevel, tickPos, tickState, (HbmRbmkComponentBlockEntity) tickEntity));
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            BlockHitResult hit
    ) {
        // The menu opens only on the server and only when the block entity at pos is the auto
        // control type, so a missing or different block entity does nothing; openMenu needs the
        // block entity to be a MenuProvider.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkAutoControlBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        // SUCCESS on the client and CONSUME on the server both mark the click as handled.
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
