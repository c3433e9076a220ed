/*
 * Defines the combustion engine's controller block: invisible, holding a horizontal facing, and
 * managing its footprint through HbmLargeMachineSupport with one set of offsets for checking,
 * filling and clearing. The server ticks the HbmCombustionEngineBlockEntity created here.
 * Right-clicks fill it from fluid containers, or with an empty hand toggle it on and off, or with
 * sneaking cycle its throttle. No menu is opened.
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

/** Multiblock combustion engine footprint. */
public final class HbmCombustionEngineBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    /**
     * Rebuilds the block from its properties only; the facing lives in the block state.
     */
    public static final MapCodec<HbmCombustionEngineBlock> CODEC = simpleCodec(HbmCombustionEngineBlock::new);

    public HbmCombustionEngineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // SOUTH applies only until placement sets the player's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmCombustionEngineBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmCombustionEngineBlockEntity(pos, state); }
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement. The offsets must stay identical to those in
        // setPlacedBy and onRemove.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, -5, 0,
                context.getHorizontalDirection()) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server fills the footprint, using the facing saved in the placed state.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -5, 0, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
        // Clears only when the block becomes a different block, not on a state change; super then
        // removes the block entity.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -5, 0, state.getValue(FACING));
        super.onRemove(state, level, pos, replacement, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and the server gets one only when the type is the engine's.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.COMBUSTION_ENGINE.get(),
                (l, p, b, entity) -> HbmCombustionEngineBlockEntity.tick(l, p, b, entity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        // With no engine entity here, the click falls through to the normal empty-hand handling.
        if (!(level.getBlockEntity(pos) instanceof HbmCombustionEngineBlockEntity engine)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Fluid containers take priority over the empty-hand controls.
        if (HbmFluidContainers.interact(player, hand, engine)) return ItemInteractionResult.CONSUME;
        if (stack.isEmpty()) {
            // Sneaking steps the throttle from 1 to 10 and then back to 1; otherwise the click
            // flips the on/off flag.
            if (player.isShiftKeyDown()) engine.cycle(); else engine.toggle();
            return ItemInteractionResult.CONSUME;
        }
        // Any other held item is left to the default interaction.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
