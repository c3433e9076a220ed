/*
 * Controller block of a large multi-block machine whose footprint turns with the player's facing.
 * Placement is refused unless HbmLargeMachineSupport.canPlace accepts the area. On the server,
 * setPlacedBy then reserves the area through place, and onRemove releases it through clear. All
 * three calls use the same bounds and the stored FACING, so they must change together. The block
 * entity ticks only on the server, and using an item on the block is passed to the fluid container
 * logic.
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

/**
 * Controller block of the fracking tower multiblock; placement reserves the
 * surrounding footprint relative to the placement facing.
 */
public final class HbmFrackingTowerBlock extends BaseEntityBlock {
    /**
     * The placement check, the reservation and the clearing all read this one value.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmFrackingTowerBlock> CODEC =
            simpleCodec(HbmFrackingTowerBlock::new);

 /**
  * SOUTH is only the default. Placement always overwrites it with the player's facing.
  */
 public HbmFrackingTowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
 registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
 }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
   builder.add(FACING);
    }

    @Override
 public MapCodec<HbmFrackingTowerBlock> codec() {
 return CODEC;
 }

    @Override
 public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
 return new HbmFrackingTowerBlockEntity(pos, state);
 }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // No block model is drawn for the controller.
        return RenderShape.INVISIBLE;
 }

    /**
     * Returning null cancels the placement, so no reservation is made when the check fails.
     */
    @Override
 public BlockState getStateForPlacement(BlockPlaceContext context) {
        if (!HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(),
                -3, 3, 24, -3, 3, context.getHorizontalDirection())) return null;
 // Stores the facing that canPlace just checked so that place and clear later use the same
 // orientation.
 return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
 }

    @Override
    public void setPlacedBy(Level level, BlockPos controller, BlockState state,
                            @Nullable LivingEntity placer, ItemStack stack) {
        // Runs only on the server, after the controller exists, so the reservation follows a
        // successful placement.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, controller, -3, 3, 24, -3, 3, state.getValue(FACING));
 }

 @Override
    public void onRemove(BlockState oldState, Level level, BlockPos pos, BlockState newState,
                         boolean movedByPiston) {
        // The footprint is cleared only when the block itself is replaced; a change limited to
        // state keeps it.
        if (!oldState.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -3, 3, 24, -3, 3, oldState.getValue(FACING));
 // The parent call handles the block entity of the removed block.
 super.onRemove(oldState, level, pos, newState, movedByPiston);
 }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The client gets no ticker. createTickerHelper yields null when the type is not
        // FRACKING_TOWER, which is what makes the cast safe.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.FRACKING_TOWER.get(),
                (l, p, s, entity) -> HbmFrackingTowerBlockEntity.tick(l, p, s, (HbmFrackingTowerBlockEntity) entity));
 }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                              BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        // The client reports success and leaves the outcome to the server.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        // Only a block entity that is an HbmFluidNode is offered to the container logic, and only
        // a handled interaction consumes the use.
        if (level.getBlockEntity(pos) instanceof HbmFluidNode node
                && HbmFluidContainers.interact(player, hand, node)) {
            return ItemInteractionResult.CONSUME;
        }
        // Otherwise the plain block interaction runs instead.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
 }
}
