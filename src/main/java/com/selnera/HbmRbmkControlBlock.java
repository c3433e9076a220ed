/*
 * Defines the RBMK control block, which has no block model and is drawn entirely by its block
 * entity renderer. Placement takes the player's horizontal facing, but only if
 * HbmLargeMachineSupport reports room for the structure. On the server the structure is then
 * filled in, and it is cleared when the block is replaced by a different block. The same extent
 * arguments (0, 0, 4, 0, 0) go to all three support calls and must stay in step. Ticking delegates
 * to the shared component tick functions, and use opens the block entity's menu on the server.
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

public final class HbmRbmkControlBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkControlBlock> CODEC = simpleCodec(HbmRbmkControlBlock::new);

    public HbmRbmkControlBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is the default facing until placement sets the real one.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkControlBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkControlBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE skips the baked block model; all visuals come from the block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null when canPlace fails cancels placement.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(),
                0, 0, 4, 0, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                            ItemStack stack) {
        // The structure is placed only on the server; the client sees the result through normal
        // block updates.
        if (!level.isClientSide())
            HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skips state changes that keep this block, so only a real removal clears the structure;
        // facing is read from the old state.
        if (!state.is(newState.getBlock()) && !level.isClientSide())
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The client gets clientTick and the server gets tick; the cast holds because
        // createTickerHelper only returns a ticker when the type matches RBMK_CONTROL.
        return level.isClientSide()
                ? createTickerHelper(type, HbmBlockEntities.RBMK_CONTROL.get(),
                (tickLevel, tickPos, tickState, blockEntity) ->
                        HbmRbmkComponentBlockEntity.clientTick(tickLevel, tickPos, tickState,
                                (HbmRbmkComponentBlockEntity) blockEntity))
                : createTickerHelper(type, HbmBlockEntities.RBMK_CONTROL.get(),
                (tickLevel, tickPos, tickState, blockEntity) ->
                        HbmRbmkComponentBlockEntity.tick(tickLevel, tickPos, tickState,
                                (HbmRbmkComponentBlockEntity) blockEntity));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The menu opens only on the server. The client returns SUCCESS so the hand swings, and
        // the server returns CONSUME.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof HbmRbmkControlBlockEntity block)
            player.openMenu(block);
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
