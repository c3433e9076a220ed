/*
 * Block for a multi-block wood burner that faces a horizontal direction. Placement is allowed only
 * if HbmLargeMachineSupport accepts the footprint for the placer's facing. The server then fills
 * that footprint, and removal clears it again using the same offsets. On the server a ticker
 * drives HbmWoodBurnerBlockEntity. Right-clicking first offers the block entity to fluid-container
 * handling, and an empty hand toggles it.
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

public final class HbmWoodBurnerBlock extends BaseEntityBlock {
   /**
    * Shares the facing property used by the large-machine helpers, so stored facing matches their
    * footprint rotation.
    */
   public static final DirectionProperty FACING = HbmMachineFacing.FACING;
   public static final MapCodec<HbmWoodBurnerBlock> CODEC = simpleCodec(HbmWoodBurnerBlock::new);

   public HbmWoodBurnerBlock(BlockBehaviour.Properties properties) {
      super(properties);
      this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
   }

   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      builder.add(FACING);
   }

   public MapCodec<HbmWoodBurnerBlock> codec() {
      return CODEC;
   }

   public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
      return new HbmWoodBurnerBlockEntity(pos, state);
   }

   protected RenderShape getRenderShape(BlockState state) {
      // INVISIBLE makes vanilla draw no block model for this state.
      return RenderShape.INVISIBLE;
   }

   public BlockState getStateForPlacement(BlockPlaceContext context) {
      // Returning null cancels placement when the footprint is blocked; the offsets must match
      // those passed to place and clear, or the parts placed and removed would differ.
      return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 0, 1, -1, 0, context.getHorizontalDirection())
         ? this.defaultBlockState().setValue(FACING, context.getHorizontalDirection())
         : null;
   }

   public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
      if (!level.isClientSide) {
         // Parts are placed only on the server; the client receives them as ordinary block
         // updates.
         HbmLargeMachineSupport.place(level, pos, -1, 0, 1, -1, 0, state.getValue(FACING));
      }
   }

   public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
      // The footprint is cleared only when the block is actually replaced, not when its state
      // changes to another state of this block.
      if (!state.is(newState.getBlock()) && !level.isClientSide) {
         HbmLargeMachineSupport.clear(level, pos, -1, 0, 1, -1, 0, state.getValue(FACING));
      }

      super.onRemove(state, level, pos, newState, moved);
   }

   public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
      // No ticker on the client; createTickerHelper yields null when the requested type is not the
      // wood burner's type.
      return level.isClientSide
         ? null
         : createTickerHelper(type, (BlockEntityType)HbmBlockEntities.WOOD_BURNER.get(),
            (tickLevel, tickPos, tickState, entity) -> HbmWoodBurnerBlockEntity.tick(tickLevel, tickPos, tickState, (HbmWoodBurnerBlockEntity)entity));
   }

   protected ItemInteractionResult useItemOn(
      ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit
   ) {
      if (level.isClientSide) {
         // The client reports success so the hand swings, and the server decides the actual
         // outcome.
         return ItemInteractionResult.SUCCESS;
      } else {
         if (level.getBlockEntity(pos) instanceof HbmWoodBurnerBlockEntity be) {
            // Fluid containers are handled first so they fill or empty the burner rather than
            // toggling it.
            if (HbmFluidContainers.interact(player, hand, be)) {
               return ItemInteractionResult.CONSUME;
            }

            if (stack.isEmpty()) {
               be.toggle();
               return ItemInteractionResult.CONSUME;
            }
         }

         // Any other held item falls through to the default block interaction.
         return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
      }
   }
}
