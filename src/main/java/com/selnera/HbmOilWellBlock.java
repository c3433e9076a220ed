/*
 * Defines the oil well, a large machine anchored at one block that faces the player's horizontal
 * direction. It is placed only if HbmLargeMachineSupport.canPlace accepts the surrounding
 * footprint. The server then fills that footprint with place, and clear removes it when the block
 * goes away. All three calls get the same offsets (-1, 1, 9, -1, 1) and the stored FACING, so they
 * must change together. Server-side ticks go to HbmOilWellBlockEntity.tick. Item use is handed to
 * HbmFluidContainers when the block entity is a fluid node.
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

public final class HbmOilWellBlock extends BaseEntityBlock {
   /**
    * Reuses the shared facing property so HbmMachineFacing can read the orientation from this
    * block's state.
    */
   public static final DirectionProperty FACING = HbmMachineFacing.FACING;
   public static final MapCodec<HbmOilWellBlock> CODEC = simpleCodec(HbmOilWellBlock::new);

   public HbmOilWellBlock(BlockBehaviour.Properties properties) {
      super(properties);
      // South is only the registered default; placement replaces it with the player's horizontal
      // direction.
      this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
   }

   @Override
   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      builder.add(FACING);
   }

   @Override
   public MapCodec<HbmOilWellBlock> codec() {
      return CODEC;
   }

   @Override
   public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
      return new HbmOilWellBlockEntity(pos, state);
   }

   @Override
   protected RenderShape getRenderShape(BlockState state) {
      // The plain block model is not drawn, so the machine is seen only through its block entity
      // renderer.
      return RenderShape.INVISIBLE;
   }

   @Override
   public BlockState getStateForPlacement(BlockPlaceContext context) {
      // Returning null cancels placement when the footprint around the clicked position is not
      // free.
      return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 9, -1, 1, context.getHorizontalDirection())
         ? this.defaultBlockState().setValue(FACING, context.getHorizontalDirection())
         : null;
   }

   @Override
   public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
      if (!level.isClientSide) {
         // The footprint parts are placed only on the server, using the facing stored in the new
         // state.
         HbmLargeMachineSupport.place(level, pos, -1, 1, 9, -1, 1, state.getValue(FACING));
      }
   }

   @Override
   public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
      // Clearing is skipped when the block is replaced by itself, for example on a state change.
      // The old state's FACING is used so the cleared area matches the placed one.
      if (!state.is(newState.getBlock()) && !level.isClientSide) {
         HbmLargeMachineSupport.clear(level, pos, -1, 1, 9, -1, 1, state.getValue(FACING));
      }

      // The super call still has to run so the base block behaviour, including removing the block
      // entity, happens.
      super.onRemove(state, level, pos, newState, movedByPiston);
   }

   @Override
   public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
      // No ticker on the client. createTickerHelper yields null when the requested type is not the
      // oil well type.
      return level.isClientSide
         ? null
         : createTickerHelper(type, HbmBlockEntities.OIL_WELL.get(), (tickLevel, tickPos, tickState, blockEntity) -> HbmOilWellBlockEntity.tick(tickLevel, tickPos, tickState, blockEntity));
   }

   @Override
   protected ItemInteractionResult useItemOn(
      ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult
   ) {
      // The client reports success without acting; the server decides the outcome.
      if (level.isClientSide) {
         return ItemInteractionResult.SUCCESS;
      }
      // CONSUME only when the fluid container exchange actually happened.
      if (level.getBlockEntity(pos) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)) {
         return ItemInteractionResult.CONSUME;
      }
      // Otherwise the hand falls through to the default interaction without an item.
      return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
   }
}
