/*
 * A chemical factory block that keeps a horizontal facing and draws nothing in the world. It
 * passes the same five bounds (-2, 2, 2, -2, 2) to HbmLargeMachineSupport for the placement check,
 * the fill and the clear, so those numbers must change together. Ticking runs only on the server,
 * through HbmFactoryBlockEntity.tick. Using the block, with or without an item, opens its block
 * entity's menu on the server.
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

// Main machine block for the chemical factory. It uses the large multiblock
// helpers for placement and removal.
public final class HbmChemicalFactoryBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    /**
     * simpleCodec rebuilds the block from its properties alone.
     */
    public static final MapCodec<HbmChemicalFactoryBlock> CODEC = simpleCodec(HbmChemicalFactoryBlock::new);

    public HbmChemicalFactoryBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is the facing before placement picks one.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmChemicalFactoryBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmChemicalFactoryBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement when the footprint around the clicked spot is blocked.
        // Otherwise the block faces the player's horizontal direction.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -2, 2, 2, -2, 2, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The footprint is filled only on the server, using the facing that was stored at
        // placement.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -2, 2, 2, -2, 2, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The check skips pure state changes of this same block, such as a new facing, so the
        // footprint is cleared only when the block is really replaced.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -2, 2, 2, -2, 2, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. createTickerHelper returns null unless the type is
        // CHEMICAL_FACTORY, and the cast targets the shared factory base.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.CHEMICAL_FACTORY.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> HbmFactoryBlockEntity.tick(tickLevel, tickPos, tickState, (HbmFactoryBlockEntity) tickEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmChemicalFactoryBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        // Both results end the interaction, so the held item's own use does not run.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmChemicalFactoryBlockEntity blockEntity) {
            player.openMenu(blockEntity);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
