/*
 * Defines the oil burner, a large machine whose footprint is checked, placed and cleared by
 * HbmLargeMachineSupport. The offsets (-1, 1, 0, -1, 1) and the stored FACING are shared by all
 * three calls. Server ticks go to HbmOilburnerBlockEntity.tick. Using a fluid container loads or
 * empties the burner's tank. Using an empty hand either toggles the burner or, while sneaking,
 * steps its burn rate, and reports the result in the action bar. All state changes happen on the
 * server; the client only returns a success result.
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

public final class HbmOilburnerBlock extends BaseEntityBlock {
   /**
    * Shares the facing property read by HbmMachineFacing.
    */
   public static final DirectionProperty FACING = HbmMachineFacing.FACING;
   public static final MapCodec<HbmOilburnerBlock> CODEC = simpleCodec(HbmOilburnerBlock::new);

   public HbmOilburnerBlock(BlockBehaviour.Properties properties) {
      super(properties);
      // South is only the default; placement sets the player's direction.
      this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.SOUTH));
   }

   @Override
   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      builder.add(FACING);
   }

   @Override
   public MapCodec<HbmOilburnerBlock> codec() {
      return CODEC;
   }

   @Override
   public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
      return new HbmOilburnerBlockEntity(pos, state);
   }

   @Override
   protected RenderShape getRenderShape(BlockState state) {
      // No block model is drawn for this block.
      return RenderShape.INVISIBLE;
   }

   @Override
   public BlockState getStateForPlacement(BlockPlaceContext context) {
      // Null cancels placement when the footprint is blocked. The facing comes from the player's
      // horizontal direction.
      return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -1, 1, 0, -1, 1, context.getHorizontalDirection())
         ? this.defaultBlockState().setValue(FACING, context.getHorizontalDirection())
         : null;
   }

   @Override
   public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
      if (!level.isClientSide) {
         // Runs on the server only, with the same offsets as canPlace.
         HbmLargeMachineSupport.place(level, pos, -1, 1, 0, -1, 1, state.getValue(FACING));
      }
   }

   @Override
   public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
      // Skipped when the same block stays, so a state change does not remove the parts. The old
      // FACING locates the area to clear.
      if (!state.is(newState.getBlock()) && !level.isClientSide) {
         HbmLargeMachineSupport.clear(level, pos, -1, 1, 0, -1, 1, state.getValue(FACING));
      }

      // The base behaviour must still run to remove the block entity.
      super.onRemove(state, level, pos, newState, movedByPiston);
   }

   @Override
   public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
      // Server-only ticking; a null ticker on the client.
      return level.isClientSide
         ? null
         : createTickerHelper(type, HbmBlockEntities.OILBURNER.get(), (tickLevel, tickPos, tickState, blockEntity) -> HbmOilburnerBlockEntity.tick(tickLevel, tickPos, tickState, blockEntity));
   }

   @Override
   protected ItemInteractionResult useItemOn(
      ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult
   ) {
      // The fluid exchange is attempted only on the server and only for this burner's block
      // entity.
      if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmOilburnerBlockEntity burner
         && HbmFluidContainers.interact(player, hand, burner)) {
         return ItemInteractionResult.CONSUME;
      }
      // On the server, an unhandled item falls through to useWithoutItem.
      return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
   }

   @Override
   protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
      if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmOilburnerBlockEntity burner) {
         // The true flag puts the message in the action bar. Sneaking steps the rate, for example
         // from 3 to 4, and shows "Oil Burner rate: 4 mB/t". Otherwise the burner toggles and
         // shows "Oil Burner: on" or "Oil Burner: off".
         player.displayClientMessage(Component.literal(player.isShiftKeyDown()
            ? "Oil Burner rate: " + burner.cycle() + " mB/t"
            : "Oil Burner: " + burner.toggle()), true);
      }
      // The client reports success without changing anything; the server consumes the click.
      return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
   }
}
