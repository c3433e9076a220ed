/*
 * Defines the invisible, facing-aware block that anchors the control column. Placement is refused
 * unless a shared helper reports room for the structure. On the server, the same helper places and
 * clears the surrounding structure using the same five extents. The block entity supplies the
 * visuals, ticks on both sides and opens a menu when the block is used.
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

public final class HbmRbmkReaSimControlBlock extends BaseEntityBlock {
    /**
     * Shares the property object with HbmMachineFacing instead of declaring a separate one.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkReaSimControlBlock> CODEC = simpleCodec(HbmRbmkReaSimControlBlock::new);

    public HbmRbmkReaSimControlBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Facing defaults to south; placement replaces it with the placer's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkReaSimControlBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkReaSimControlBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block's own model is not drawn, so everything seen comes from the block entity
        // renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null refuses the placement. The extents passed here must match those in
        // setPlacedBy and onRemove, so that the space checked is the space later filled and
        // cleared.
        return HbmLargeMachineSupport.canPlace(
                        context.getLevel(),
                        context.getClickedPos(),
                        0,
                        0,
                        4,
                        0,
                        0,
                        context.getHorizontalDirection()
                )
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The structure is only placed on the server side.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(
                    level,
                    pos,
                    0,
                    0,
                    4,
                    0,
                    0,
                    state.getValue(FACING)
            );
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs only when the block is really replaced, not when only its state changes, and only
        // on the server.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(
                    level,
                    pos,
                    0,
                    0,
                    4,
                    0,
                    0,
                    state.getValue(FACING)
            );
        }

        // The super call still runs so the base class can remove the block entity.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Client and server get different tick methods from the shared component base;
        // createTickerHelper yields null when the given type is not this block's entity type.
        return level.isClientSide
                ? createTickerHelper(type, HbmBlockEntities.RBMK_REASIM_CONTROL.get(),
                        HbmRbmkComponentBlockEntity::clientTick
                )
                : createTickerHelper(type, HbmBlockEntities.RBMK_REASIM_CONTROL.get(),
                        HbmRbmkComponentBlockEntity::tick
                );
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu is opened only on the server, and only if a block entity of the expected type
        // is found at the position.
        if (!level.isClientSide
                && level.getBlockEntity(pos) instanceof HbmRbmkReaSimControlBlockEntity control) {
            player.openMenu(control);
        }

        // SUCCESS on the client lets the hand swing, while CONSUME on the server ends handling
        // without a second swing.
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
