/*
 * Defines the invisible, facing-aware core block of a large machine that claims a surrounding
 * footprint through HbmLargeMachineSupport. Placement is checked in getStateForPlacement, the
 * footprint is built in setPlacedBy and torn down in onRemove, all with the same bounds and
 * facing, so those three calls must stay in step. On the server the block ticks its
 * HbmAssemblyMachineBlockEntity and opens that entity's menu when a player uses it, with or
 * without an item.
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

/** Placeable multiblock base of the assembly machine. */
public final class HbmAssemblyMachineBlock extends BaseEntityBlock {
  /**
   * Shared with HbmMachineFacing, so the block state and the renderer read the same property.
   */
  public static final DirectionProperty FACING = HbmMachineFacing.FACING;
  public static final MapCodec<HbmAssemblyMachineBlock> CODEC =
      simpleCodec(HbmAssemblyMachineBlock::new);

  public HbmAssemblyMachineBlock(BlockBehaviour.Properties properties) {
    super(properties);
    // Facing defaults to south; placement overwrites it with the player's horizontal direction.
    registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(new Property[]{FACING});
  }

  @Override
  public MapCodec<HbmAssemblyMachineBlock> codec() {
    return CODEC;
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new HbmAssemblyMachineBlockEntity(pos, state);
  }

  @Override
  protected RenderShape getRenderShape(BlockState state) {
    // The regular block model is not drawn, so the machine's look comes only from its block entity
    // renderer.
    return RenderShape.INVISIBLE;
  }

  @Override
  public BlockState getStateForPlacement(BlockPlaceContext context) {
    // Returning null cancels placement when the footprint check fails. The bounds -1, 1, 2, -1, 1
    // must match those in setPlacedBy and onRemove, or parts could be built or left behind outside
    // the checked area.
    return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 2, -1, 1, context.getHorizontalDirection())
        ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
        : null;
  }

  @Override
  public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    // Only the server builds the footprint; clients receive the resulting blocks.
    if (!level.isClientSide) {
      HbmLargeMachineSupport.place(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
    }
  }

  @Override
  public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
    // Comparing blocks rather than states skips a state change of this same block, such as a new
    // facing, so inventory and footprint are kept then.
    if (!state.is(newState.getBlock()) && !level.isClientSide) {
      // Contents are dropped before the footprint is cleared, while the block entity at pos can
      // still be read.
      if (level.getBlockEntity(pos) instanceof Container container) Containers.dropContents(level, pos, container);
      HbmLargeMachineSupport.clear(level, pos, -1, 1, 2, -1, 1, state.getValue(FACING));
    }
    super.onRemove(state, level, pos, newState, moved);
  }

  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
    // Clients get no ticker, so crafting and power use run only on the server.
    return level.isClientSide ? null : createTickerHelper(
        type,
        HbmBlockEntities.ASSEMBLY_MACHINE.get(),
        (tickLevel, tickPos, tickState, tickEntity) -> HbmAssemblyMachineBlockEntity.tick(
            tickLevel, tickPos, tickState, tickEntity));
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
    // The held item is ignored, so any use opens the menu instead of applying the item to the
    // block.
    if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmAssemblyMachineBlockEntity blockEntity) {
      player.openMenu(blockEntity);
    }
    // SUCCESS on the client swings the hand, and CONSUME on the server ends handling of the use.
    return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
  }

  @Override
  protected InteractionResult useWithoutItem(
      BlockState state,
      Level level,
      BlockPos pos,
      Player player,
      BlockHitResult hit) {
    if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmAssemblyMachineBlockEntity blockEntity) {
      player.openMenu(blockEntity);
    }
    return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
  }
}
