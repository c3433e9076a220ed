/*
 * Defines the turbofan as a multiblock machine with a horizontal facing. Placement is allowed only
 * when the footprint given by the support helper's offsets is free, the server fills and clears
 * that footprint, and no block model is drawn. A server-only ticker drives the block entity.
 * Right-clicks go to fluid container handling or, with an empty hand, to on/off and afterburner
 * control.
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

public final class HbmTurbofanBlock extends BaseEntityBlock {
  public static final DirectionProperty FACING = HbmMachineFacing.FACING;
  public static final MapCodec<HbmTurbofanBlock> CODEC = simpleCodec(HbmTurbofanBlock::new);

  public HbmTurbofanBlock(BlockBehaviour.Properties properties) {
    super(properties);
    // South is used until placement sets the player's facing.
    registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(FACING);
  }

  @Override
  public MapCodec<HbmTurbofanBlock> codec() {
    return CODEC;
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new HbmTurbofanBlockEntity(pos, state);
  }

  @Override
  protected RenderShape getRenderShape(BlockState state) {
    // No baked block model is drawn for this block.
    return RenderShape.INVISIBLE;
  }

  @Nullable
  @Override
  public BlockState getStateForPlacement(BlockPlaceContext context) {
    // The offsets -1, 1, 2, -3, 3 must match those in setPlacedBy and onRemove, so the checked,
    // filled and cleared footprints stay the same. Returning null cancels the placement.
    return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, -3, 3,
        context.getHorizontalDirection())
        ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
  }

  @Override
  public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    if (!level.isClientSide) {
      // Runs on the server only, so the footprint is built once rather than on each side.
      HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -3, 3, state.getValue(FACING));
    }
  }

  @Override
  public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState,
      boolean moved) {
    // Skips the clear when only the state changes, such as a new facing, and the same block stays.
    if (!state.is(newState.getBlock()) && !level.isClientSide) {
      HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -3, 3, state.getValue(FACING));
    }
    super.onRemove(state, level, pos, newState, moved);
  }

  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
      BlockEntityType<T> type) {
    // There is no client ticker, so fuel burn and power output run only on the server.
    if (level.isClientSide) {
      return null;
    }
    return createTickerHelper(type, HbmBlockEntities.TURBOFAN.get(),
        (tickLevel, tickPos, tickState, entity) ->
            HbmTurbofanBlockEntity.tick(tickLevel, tickPos, tickState, (HbmTurbofanBlockEntity) entity));
  }

  @Override
  protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
      BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
    if (level.isClientSide) {
      // The client reports success at once, and the server decides the real result.
      return ItemInteractionResult.SUCCESS;
    }
    if (level.getBlockEntity(pos) instanceof HbmTurbofanBlockEntity entity) {
      // Fluid containers are tried first, so a held container fills or drains before the
      // empty-hand controls are checked.
      if (HbmFluidContainers.interact(player, hand, entity)) {
        return ItemInteractionResult.CONSUME;
      }
      if (stack.isEmpty()) {
        // Sneaking with an empty hand steps the afterburner; otherwise the engine is switched on
        // or off.
        if (player.isShiftKeyDown()) {
          entity.cycle();
        } else {
          entity.toggle();
        }
        return ItemInteractionResult.CONSUME;
      }
    }
    return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
  }
}
