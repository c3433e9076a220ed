/*
 * Defines the gas turbine's controller block: a block with a horizontal facing and a block entity,
 * whose own model is hidden so that only the block entity renderer draws it. Placement asks
 * HbmLargeMachineSupport whether the multiblock footprint fits. The server builds that footprint
 * after placement and clears it when the block is replaced, using the same extents and the facing
 * stored in the state each time. The server ticker drives HbmGasTurbineBlockEntity.tick, and
 * right-clicks go either to fluid container handling or, with an empty hand, to the turbine's
 * controls.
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

public final class HbmGasTurbineBlock extends BaseEntityBlock {
  public static final DirectionProperty FACING = HbmMachineFacing.FACING;
  public static final MapCodec<HbmGasTurbineBlock> CODEC =
      simpleCodec(HbmGasTurbineBlock::new);

  public HbmGasTurbineBlock(BlockBehaviour.Properties properties) {
    super(properties);
    // New states face south until placement sets the facing from the player.
    registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(FACING);
  }

  @Override
  public MapCodec<HbmGasTurbineBlock> codec() {
    return CODEC;
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new HbmGasTurbineBlockEntity(pos, state);
  }

  @Override
  protected RenderShape getRenderShape(BlockState state) {
    // INVISIBLE stops the block model from drawing, and HbmGasTurbineRenderer draws the turbine
    // instead.
    return RenderShape.INVISIBLE;
  }

  @Override
  public BlockState getStateForPlacement(BlockPlaceContext context) {
    // The extents -1, 2, 2, -5, 4 must match those in setPlacedBy and onRemove, or the footprint
    // that is built and the one that is cleared would differ. Returning null makes the game refuse
    // the placement, so a blocked footprint leaves nothing placed.
    return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 2, 2,
        -5, 4, context.getHorizontalDirection())
            ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
            : null;
  }

  @Override
  public void setPlacedBy(Level level, BlockPos pos, BlockState state,
      @Nullable LivingEntity placer, ItemStack stack) {
    // Footprint blocks are built on the server only.
    if (!level.isClientSide) {
      HbmLargeMachineSupport.place(level, pos, -1, 2, 2, -5, 4, state.getValue(FACING));
    }
  }

  @Override
  public void onRemove(
      BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
    // Skipped when only the state changes on the same block, such as a facing update, so the
    // footprint is cleared only when the turbine is really replaced.
    if (!state.is(newState.getBlock()) && !level.isClientSide) {
      HbmLargeMachineSupport.clear(level, pos, -1, 2, 2, -5, 4, state.getValue(FACING));
    }
    super.onRemove(state, level, pos, newState, moving);
  }

  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
      Level level, BlockState state, BlockEntityType<T> type) {
    // No ticker on the client, so all simulation runs on the server.
    if (level.isClientSide) {
      return null;
    }
    BlockEntityType<HbmGasTurbineBlockEntity> turbineType =
        HbmBlockEntities.GAS_TURBINE.get();
    // createTickerHelper returns null when the requested type is not the turbine's type, so no
    // other block entity type gets this ticker.
    return createTickerHelper(
        type,
        turbineType,
        (tickLevel, pos, tickedState, blockEntity) ->
            HbmGasTurbineBlockEntity.tick(tickLevel, pos, tickedState, blockEntity));
  }

  @Override
  protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
      BlockPos pos, Player player, InteractionHand hand, BlockHitResult result) {
    // The client reports success without changing anything, and the server decides the real
    // outcome.
    if (level.isClientSide) {
      return ItemInteractionResult.SUCCESS;
    }
    if (level.getBlockEntity(pos) instanceof HbmGasTurbineBlockEntity turbine) {
      // Fluid container handling comes before the controls, so a held fluid item fills or drains
      // the turbine instead of toggling it.
      if (HbmFluidContainers.interact(player, hand, turbine)) {
        return ItemInteractionResult.CONSUME;
      }
      // With an empty hand, sneaking cycles the slider and the tank selection, and otherwise the
      // turbine toggles on or off. Any other held item falls through to default interaction.
      if (stack.isEmpty()) {
        if (player.isShiftKeyDown()) {
          turbine.cycle();
        } else {
          turbine.toggle();
        }
        return ItemInteractionResult.CONSUME;
      }
    }
    return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
  }
}
