/*
 * Defines the gas flare controller block. Placement checks and builds a multiblock footprint
 * through HbmLargeMachineSupport, using the direction the player faced, and removal tears that
 * footprint down. A server-only ticker drives the block entity. Right-clicks go first to fluid
 * container handling; with an empty hand they toggle the flare, or switch its mode when sneaking.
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
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

/** Multiblock gas flare. An empty-hand click toggles it; sneaking switches its mode. */
public final class HbmGasFlareBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmGasFlareBlock> CODEC = simpleCodec(HbmGasFlareBlock::new);

    public HbmGasFlareBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(new Property[]{FACING}); }
    @Override public MapCodec<HbmGasFlareBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmGasFlareBlockEntity(pos, state); }
    /**
     * The vanilla block model is not drawn for this block.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The same offsets and facing are passed to canPlace, place and clear, so the checked,
        // built and cleared footprints match. Returning null refuses the placement.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 11, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }
    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Footprint blocks are placed on the server side only.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 11, -1, 1, state.getValue(FACING));
    }
    @Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Clears only when the block is replaced by a different block, so a state change such as a
        // new facing does not tear down the structure.
        if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -1, 1, 11, -1, 1, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker. On the server, the lambda is used only when the type matches
        // GAS_FLARE, which is what the cast relies on.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.GAS_FLARE.get(),
                (tickLevel, tickPos, tickState, blockEntity) -> HbmGasFlareBlockEntity.tick(tickLevel, tickPos, tickState, (HbmGasFlareBlockEntity) blockEntity));
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success without acting and leaves the outcome to the server.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        // Fluid container handling gets the first claim, so a held container fills or empties
        // instead of toggling the flare.
        if (level.getBlockEntity(pos) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)) return ItemInteractionResult.CONSUME;
        // Any other held item falls through to default block interaction; only an empty hand
        // toggles the flare or changes its mode.
        if (!stack.isEmpty() || !(level.getBlockEntity(pos) instanceof HbmGasFlareBlockEntity flare)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (player.isShiftKeyDown()) flare.mode();
        else flare.toggle();
        return ItemInteractionResult.CONSUME;
    }
}
