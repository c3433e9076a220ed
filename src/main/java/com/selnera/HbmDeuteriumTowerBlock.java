/*
 * Defines a directional machine block with no drawn model that owns a tower block entity.
 * Placement is checked against the space around the block in the player's horizontal facing. The
 * extra structure is set up when the block is placed and cleared when it is replaced. The server
 * ticks the entity, and using an item on the block hands it to the fluid container logic.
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

public final class HbmDeuteriumTowerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmDeuteriumTowerBlock> CODEC = simpleCodec(HbmDeuteriumTowerBlock::new);

    public HbmDeuteriumTowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Any state made before placement faces south, and getStateForPlacement replaces that with
        // the player's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmDeuteriumTowerBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmDeuteriumTowerBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement when canPlace rejects the space; the same offsets
        // (0, 0, 10, 0, 1) and direction go to place and clear, so all three calls must stay in
        // step.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 10, 0, 1,
                context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer,
            ItemStack stack) {
        if (!level.isClientSide) {
            // Runs on the server only, after the item has set the block, and uses the facing
            // stored in the state.
            HbmLargeMachineSupport.place(level, pos, 0, 0, 10, 0, 1, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Clearing happens only when the block turns into a different block, not on a facing
        // change within this block, and super still runs so the block entity is removed.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 10, 0, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // There is no ticker on the client; on the server createTickerHelper yields null unless
        // the type matches the tower's registered type, so the cast is reached only for tower
        // entities.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.DEUTERIUM_TOWER.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> HbmDeuteriumTowerBlockEntity.tick(
                        tickLevel, tickPos, tickState, (HbmDeuteriumTowerBlockEntity) tickEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success without checking and the server decides, so a failed fluid
        // interaction falls through to the default block use.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof HbmFluidNode fluidNode
                && HbmFluidContainers.interact(player, hand, fluidNode)) {
            return ItemInteractionResult.CONSUME;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
