/*
 * A machine block with a horizontal facing, drawn only through its block entity renderer, whose
 * footprint spans several block positions managed by HbmLargeMachineSupport. Placement is refused
 * unless the support check accepts the area for the player's horizontal direction. After placement
 * the server fills that area, and on removal it clears the area using the same offsets and the
 * stored facing. The server ticks the block entity, and item use on the block is passed to the
 * fluid-container logic.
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

public final class HbmOrbusBlock extends BaseEntityBlock {
   public static final DirectionProperty FACING = HbmMachineFacing.FACING;
   public static final MapCodec<HbmOrbusBlock> CODEC = simpleCodec(HbmOrbusBlock::new);

   public HbmOrbusBlock(BlockBehaviour.Properties properties) {
      super(properties);
      // The default facing is SOUTH. getStateForPlacement replaces it with the player's direction.
      this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
   }

   @Override
   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      builder.add(FACING);
   }

   @Override
   public MapCodec<HbmOrbusBlock> codec() {
      return CODEC;
   }

   @Override
   public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
      return new HbmOrbusBlockEntity(pos, state);
   }

   @Override
   protected RenderShape getRenderShape(BlockState state) {
      // INVISIBLE suppresses the baked block model, so the machine shows only through its block
      // entity renderer.
      return RenderShape.INVISIBLE;
   }

   @Override
   public BlockState getStateForPlacement(BlockPlaceContext context) {
      // The offsets (-1, 1, 5, -1, 1) must match those in setPlacedBy and onRemove, or the
      // checked, filled and cleared areas would differ. Returning null cancels the placement, and
      // the player's direction also becomes FACING.
      return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 5, -1, 1, context.getHorizontalDirection())
         ? this.defaultBlockState().setValue(FACING, context.getHorizontalDirection())
         : null;
   }

   @Override
   public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
      if (!level.isClientSide) {
         // This runs only on the server. It uses the stored FACING, so the filled area matches the
         // one checked at placement.
         HbmLargeMachineSupport.place(level, pos, -1, 1, 5, -1, 1, state.getValue(FACING));
      }
   }

   @Override
   public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
      // The area is cleared only when the block itself changes, not on a state-only change such as
      // a new FACING value, and only on the server. super.onRemove runs in every case.
      if (!state.is(newState.getBlock()) && !level.isClientSide) {
         HbmLargeMachineSupport.clear(level, pos, -1, 1, 5, -1, 1, state.getValue(FACING));
      }
      super.onRemove(state, level, pos, newState, movedByPiston);
   }

   @Override
   public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
      // The client gets no ticker. On the server, createTickerHelper returns a ticker only when
      // the type is ORBUS, which is why the cast in the lambda is safe.
      return level.isClientSide ? null : HbmOrbusBlock.createTickerHelper(
         type,
         HbmBlockEntities.ORBUS.get(),
         (tickLevel, pos, tickState, blockEntity) -> HbmOrbusBlockEntity.tick(tickLevel, pos, tickState, (HbmOrbusBlockEntity) blockEntity)
      );
   }

   @Override
   protected ItemInteractionResult useItemOn(
      ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit
   ) {
      // The client answers SUCCESS right away, and the server decides the actual result.
      if (level.isClientSide) {
         return ItemInteractionResult.SUCCESS;
      }
      // The result is CONSUME only when the block entity is a fluid node and the container
      // exchange reports success. Otherwise the default block interaction runs.
      return level.getBlockEntity(pos) instanceof HbmFluidNode node && HbmFluidContainers.interact(player, hand, node)
         ? ItemInteractionResult.CONSUME
         : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
   }
}
