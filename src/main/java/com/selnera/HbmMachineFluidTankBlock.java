/*
 * Controller block of a multi-block fluid tank. Placement first checks the footprint through
 * HbmLargeMachineSupport, and after a successful placement the server fills that footprint.
 * Removal clears it again. The block itself is invisible; its block entity stores the fluid and is
 * drawn by the tank renderer. The server-side ticker drives fluid pushing. Clicking with an item
 * tries a container transfer, and clicking empty-handed reports the contents.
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

public final class HbmMachineFluidTankBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmMachineFluidTankBlock> CODEC = simpleCodec(HbmMachineFluidTankBlock::new);

    public HbmMachineFluidTankBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Without an explicit facing, the tank defaults to SOUTH, which gets zero rotation in
        // HbmMachineFacing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmMachineFluidTankBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmMachineFluidTankBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Returning INVISIBLE leaves all of the drawing to the block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels the placement when the footprint is blocked. The offsets passed
        // here have to be identical to those in setPlacedBy and onRemove, or the checked, filled
        // and cleared areas would differ.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, -2, 2, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        if (!level.isClientSide) {
            // Only the server fills the footprint, and it does so after the controller itself is
            // already in the world.
            HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -2, 2, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // A change that keeps the same block, such as a new facing, leaves the footprint alone.
        // Only replacing the block with a different one clears it.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -2, 2, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is given on the client. On the server every tick reaches
        // HbmMachineFluidTankBlockEntity.tick, which decides itself when to act.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.MACHINE_FLUID_TANK.get(),
                (tickLevel, tickPos, tickState, tank) -> HbmMachineFluidTankBlockEntity.tick(tickLevel, tickPos, tickState, (HbmMachineFluidTankBlockEntity) tank));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success without doing anything, and the server decides the real
        // outcome.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof HbmMachineFluidTankBlockEntity tank
                && HbmFluidContainers.interact(player, hand, tank)) {
            // CONSUME is returned only when HbmFluidContainers actually moved something. Otherwise
            // normal block interaction continues.
            return ItemInteractionResult.CONSUME;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmMachineFluidTankBlockEntity tank) {
            // Shows the status on the action bar, for example "water: 64000 / 128000 mB".
            player.displayClientMessage(Component.literal(tank.fluidType() + ": " + tank.fluidAmount() + " / " + tank.fluidCapacity() + " mB"), true);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
