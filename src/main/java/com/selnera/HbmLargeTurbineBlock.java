/*
 * A large directional turbine block that covers extra space around its origin. Placement checks an
 * area, placing fills it and removal clears it, each through HbmLargeMachineSupport with the same
 * offsets and the facing. The block draws no model, has a block entity that ticks only on the
 * server, and passes held items to fluid container handling.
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

public final class HbmLargeTurbineBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    /**
     * Returned by codec(), which BaseEntityBlock requires.
     */
    public static final MapCodec<HbmLargeTurbineBlock> CODEC = simpleCodec(HbmLargeTurbineBlock::new);

    public HbmLargeTurbineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is the default facing, used whenever a state is built without placement.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmLargeTurbineBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmLargeTurbineBlockEntity(pos, state);
    }

    /**
     * No block model is drawn for this block.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The five offsets here must match those in setPlacedBy and onRemove, or the checked,
        // filled and cleared areas differ. Returning null cancels the placement.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(),
                -1, 1, 2, -3, 3, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
                            ItemStack stack) {
        // The area is filled only on the server.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -3, 3, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Skips state changes that keep this block, so only real removal or replacement clears the
        // area.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -3, 3, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moving);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Clients get no ticker, so steam processing runs only on the server.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.LARGE_TURBINE.get(),
                HbmLargeTurbineBlockEntity::tick);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player,
                                              InteractionHand hand, BlockHitResult hitResult) {
        // On the server the held item is offered to the turbine's fluid node; if that interaction
        // handles it, the use is consumed.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmFluidNode node
                && HbmFluidContainers.interact(player, hand, node)) {
            return ItemInteractionResult.CONSUME;
        }
        // The client reports success without acting; otherwise the server falls through to the
        // block's default use.
        return level.isClientSide
                ? ItemInteractionResult.SUCCESS
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
