/*
 * Defines the combination oven's controller block, which draws no model of its own and stores a
 * horizontal facing. Placement is refused unless HbmLargeMachineSupport.canPlace finds room for
 * the footprint. After the block is set, place fills the footprint, and clear removes it when the
 * block is replaced by a different block; all three calls use the same offsets and facing.
 * Server-side ticking, fluid-container use and the menu all go to the
 * HbmCombinationOvenBlockEntity created here.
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

/** Multiblock combination oven footprint. */
public final class HbmCombinationOvenBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    /**
     * Rebuilds the block from its properties alone; the facing travels in the block state, not in
     * the codec.
     */
    public static final MapCodec<HbmCombinationOvenBlock> CODEC = simpleCodec(HbmCombinationOvenBlock::new);

    public HbmCombinationOvenBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Facing defaults to SOUTH until placement swaps in the player's horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmCombinationOvenBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmCombinationOvenBlockEntity(pos, state); }
    /**
     * INVISIBLE hides the block model, so only the block entity renderer draws the oven.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Returning null cancels placement. These offsets must match the ones in setPlacedBy and
        // onRemove, or the area checked, filled and cleared would differ.
        return HbmLargeMachineSupport.canPlace(ctx.getLevel(), ctx.getClickedPos(), -1, 1, 2, -1, 1, ctx.getHorizontalDirection()) ? defaultBlockState().setValue(FACING, ctx.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Only the server fills the footprint, and it uses the facing already stored in the placed
        // state.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
        // Clears only when the block turns into a different block, so a pure state change such as
        // a new facing keeps the footprint. super runs afterwards and drops the block entity.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
        super.onRemove(state, level, pos, replacement, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker. On the server, createTickerHelper yields one only for the oven's
        // own type, and that ticker runs the shared item-and-fluid machine tick.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.COMBINATION_OVEN.get(),
                (l, p, s, b) -> HbmItemFluidMachineBlockEntity.tick(l, p, s, b));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmCombinationOvenBlockEntity machine) {
            // A held fluid container gets the first try; the menu opens only if the container
            // interaction did nothing.
            if (HbmFluidContainers.interact(player, hand, machine)) return ItemInteractionResult.CONSUME;
            player.openMenu(machine);
        }
        // Answers SUCCESS on the client and CONSUME on the server even when no oven entity is
        // found, so the click goes no further.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Empty-hand clicks open the oven menu, on the server only.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmCombinationOvenBlockEntity machine) player.openMenu(machine);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
