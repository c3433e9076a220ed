/*
 * Defines the DFC emitter as an invisible, facing-aware block that owns a block entity, with
 * HbmLargeMachineSupport doing the placement check, the placement itself and the cleanup.
 * getStateForPlacement asks canPlace before the block exists. setPlacedBy calls place on the
 * server once it does, and onRemove calls clear when a different block replaces it. All three
 * calls take the same offset arguments; the facing is read from the player at placement and from
 * the block state afterwards.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public final class HbmDfcEmitterBlock extends BaseEntityBlock {
    /**
     * The same property HbmMachineFacing reads, so the renderer's rotation follows this block's
     * state.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmDfcEmitterBlock> CODEC = simpleCodec(HbmDfcEmitterBlock::new);

    public HbmDfcEmitterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // SOUTH is used only for states not built by getStateForPlacement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmDfcEmitterBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmDfcEmitterBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE suppresses the baked block model, so the emitter is seen only through its
        // block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        if (!HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 0, 0, 0, context.getHorizontalDirection())) {
            // Returning null means no block is placed at all.
            return null;
        }
        // The block faces the direction the player was looking horizontally when placing it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Server only, so the structure is placed once and not repeated on the client.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The block check skips cleanup when only this block's own state changes, for example its
        // facing.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
        }
        // Runs after clear so the base class still handles block entity removal for the replaced
        // block.
        super.onRemove(state, level, pos, newState, moved);
    }
}
