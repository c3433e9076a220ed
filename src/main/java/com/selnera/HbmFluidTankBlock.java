/*
 * Defines the core block of a large fluid tank that reserves a multiblock area around itself and
 * faces the player's horizontal direction. Placement first checks the area through
 * HbmLargeMachineSupport and fills it once placed on the server; removal clears the same area. The
 * block entity does the storage and runs a server-only ticker. Using a fluid item on the block
 * goes through HbmFluidContainers, and an empty hand shows the tank's contents on the action bar.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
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

/** Large multiblock fluid tank controlled by its core block. */
public final class HbmFluidTankBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmFluidTankBlock> CODEC = simpleCodec(HbmFluidTankBlock::new);

    public HbmFluidTankBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts facing south until placement chooses a direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmFluidTankBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmFluidTankBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The block's own model is not drawn.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement when the area is blocked. The bound arguments here
        // must match the ones in setPlacedBy and onRemove, or the reserved area and the area
        // cleared would differ.
        return HbmLargeMachineSupport.canPlace(
                        context.getLevel(), context.getClickedPos(), -5, 5, 3, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(
            Level level, BlockPos pos, BlockState state, @Nullable LivingEntity living, ItemStack stack) {
        // Only the server fills the multiblock area, and clients receive the blocks from it.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -5, 5, 3, -1, 1, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
        // A replacement by the same block, such as a change of state only, keeps the multiblock
        // area.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -5, 5, 3, -1, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, replacement, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so network pushes run only on the server.
        return level.isClientSide
                ? null
                : createTickerHelper(
                        type,
                        HbmBlockEntities.FLUID_TANK.get(),
                        (tickLevel, pos, blockState, entity) -> HbmFluidTankBlockEntity.tick(
                                tickLevel, pos, blockState, (HbmFluidTankBlockEntity) entity));
    }

    @Override
    protected ItemInteractionResult useItemOn(
            ItemStack stack,
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit) {
        // The client reports success and leaves the real work to the server.
        if (level.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }
        // When HbmFluidContainers does not handle the item, the click falls through to
        // useWithoutItem.
        return level.getBlockEntity(pos) instanceof HbmFluidTankBlockEntity tank
                        && HbmFluidContainers.interact(player, hand, tank)
                ? ItemInteractionResult.CONSUME
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmFluidTankBlockEntity tank) {
            // Shows the fluid type, the amount and the 64,000 capacity in mB on the action bar,
            // for example type, then 1000 / 64000 mB.
            player.displayClientMessage(
                    Component.literal(tank.fluidType() + ": " + tank.fluidAmount() + " / "
                            + tank.fluidCapacity() + " mB"),
                    true);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
