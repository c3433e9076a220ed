/*
 * Defines the iron furnace block: a state with a lit flag and a horizontal facing, an invisible
 * block shape, and a server-side ticker and menu backed by HbmIronFurnaceBlockEntity. Placement is
 * first checked, then carried out, and removal undone through HbmLargeMachineSupport with the same
 * offsets and the block's facing, so these three calls must keep matching arguments. Using the
 * block with or without an item in hand opens the furnace menu on the server.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class HbmIronFurnaceBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone, which matches the single-argument
     * constructor.
     */
    public static final MapCodec<HbmIronFurnaceBlock> CODEC = simpleCodec(HbmIronFurnaceBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;

    public HbmIronFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start unlit and facing south until placement sets the facing.
        registerDefaultState(stateDefinition.any().setValue(LIT, false).setValue(FACING, Direction.SOUTH));
    }

    @Override
    public MapCodec<HbmIronFurnaceBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmIronFurnaceBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The model is drawn by the block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null when canPlace rejects the area cancels the placement; otherwise the block
        // faces the player's horizontal look direction.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        // Runs only on the server, after the block has been set, using the facing stored in the
        // placed state.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skipped when the new state is the same block, such as the ticker toggling LIT, so a lit
        // change neither drops the items nor clears the structure.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            // Items are dropped before super.onRemove, which removes the block entity when the
            // block changes.
            if (level.getBlockEntity(pos) instanceof Container container) Containers.dropContents(level, pos, container);
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, isMoving);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker; all furnace progress is computed on the server and reaches
        // the client through the menu data.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.IRON_FURNACE.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> HbmIronFurnaceBlockEntity.serverTick(tickLevel, tickPos, tickState, (HbmIronFurnaceBlockEntity) tickEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmIronFurnaceBlockEntity furnace) {
            player.openMenu(furnace);
        }
        // SUCCESS on the client and CONSUME on the server both end the interaction here, so the
        // held item's own use is not attempted.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Same menu opening as useItemOn, for an empty hand.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmIronFurnaceBlockEntity furnace) {
            player.openMenu(furnace);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here for the constructor's registerDefaultState to
        // set them.
        builder.add(LIT, FACING);
    }
}
