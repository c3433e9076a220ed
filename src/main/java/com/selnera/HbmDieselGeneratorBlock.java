/*
 * Defines the diesel generator as a block that draws no block model, keeps a horizontal FACING,
 * and passes its footprint work to HbmLargeMachineSupport. Placement asks canPlace at the clicked
 * position with the player's horizontal direction. If that passes, the direction is stored in
 * FACING, and setPlacedBy then calls place with the same arguments; onRemove calls clear when the
 * block is replaced by another block. Only the server ticks, through the block entity's static
 * tick method, and right-clicks either go to HbmFluidContainers or toggle the generator.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

public final class HbmDieselGeneratorBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmDieselGeneratorBlock> CODEC = simpleCodec(HbmDieselGeneratorBlock::new);

    public HbmDieselGeneratorBlock(Properties properties) {
        super(properties);
        // SOUTH is only the fallback state, because getStateForPlacement always sets FACING from
        // the player's direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmDieselGeneratorBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmDieselGeneratorBlockEntity(pos, state); }
    /**
     * Nothing comes from block models for this block, so its look is left entirely to block entity
     * rendering.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The same five zero arguments go to canPlace, place and clear, so the check, the build
        // and the removal cover one area. Returning null from getStateForPlacement cancels the
        // placement.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 0, 0, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Uses the FACING stored at placement rather than where the placer looks now, so place
        // matches what canPlace approved.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
    }

    @Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // The block test skips changes of state within this block, such as a new FACING, which
        // would otherwise tear down the structure. The super call must stay, since it removes the
        // block entity when the block changes.
        if (!state.is(newState.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, 0, 0, 0, 0, 0, state.getValue(FACING));
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> entityType) {
        // The client gets a null ticker, so fuel burning and power sending happen only on the
        // server; createTickerHelper also yields null if entityType is not the diesel generator
        // type.
        return level.isClientSide ? null : createTickerHelper(entityType, HbmBlockEntities.DIESEL_GENERATOR.get(),
                (lvl, pos, st, ent) -> HbmDieselGeneratorBlockEntity.tick(lvl, pos, st, (HbmDieselGeneratorBlockEntity) ent));
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // On the client this only reports success, so the hand swings while the server does the
        // real work.
        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof HbmDieselGeneratorBlockEntity blockEntity) {
            // HbmFluidContainers is tried first, so an item it handles never toggles the
            // generator. Only an empty hand toggles it, and any other item passes to default
            // handling.
            if (HbmFluidContainers.interact(player, hand, blockEntity)) return ItemInteractionResult.CONSUME;
            if (stack.isEmpty()) {
                blockEntity.toggle();
                return ItemInteractionResult.CONSUME;
            }
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
