/*
 * Block half of a multi-block fraction tower. Placement is refused unless
 * HbmLargeMachineSupport.canPlace accepts the footprint around the clicked position for the
 * placer's horizontal facing. Once it is placed, the server builds the structure with the same
 * offsets, and replacing it with a different block clears the structure again. The block draws
 * nothing itself and only the server ticks its HbmFractionTowerBlockEntity; using an item on it
 * goes to HbmFluidContainers when the block entity is an HbmFluidNode.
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

public final class HbmFractionTowerBlock extends BaseEntityBlock {
    /**
     * Shared with HbmMachineFacing, whose apply method reads this same property when the renderer
     * orients the model.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmFractionTowerBlock> CODEC = simpleCodec(HbmFractionTowerBlock::new);

    public HbmFractionTowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; getStateForPlacement replaces it with the placer's horizontal
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmFractionTowerBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmFractionTowerBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // INVISIBLE suppresses the baked block model, so only HbmFractionTowerRenderer draws the
        // tower.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The offsets -1, 1, 2, -1, 1 must match the ones passed to place and clear, or the
        // checked, built and cleared areas would differ; returning null cancels the placement.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide()) HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The block check skips clearing when only the state changes, such as a new FACING value,
        // so the structure is torn down only when another block replaces this one; super still
        // runs in both cases.
        if (!state.is(newState.getBlock()) && !level.isClientSide()) HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper yields a ticker only when type matches FRACTION_TOWER, which is what
        // makes the cast to HbmFractionTowerBlockEntity hold.
        return level.isClientSide() ? null : createTickerHelper(type, HbmBlockEntities.FRACTION_TOWER.get(),
                (given0, given1, given2, given3) -> HbmFractionTowerBlockEntity.tick(given0, given1, given2, (HbmFractionTowerBlockEntity) given3));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        // The client reports success without acting; only the server decides whether the container
        // interaction happens.
        if (level.isClientSide()) return ItemInteractionResult.SUCCESS;
        // CONSUME only when interact returns true; otherwise the click falls through to the
        // block's default interaction.
        return level.getBlockEntity(pos) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)
                ? ItemInteractionResult.CONSUME
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
