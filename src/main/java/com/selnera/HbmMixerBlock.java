/*
 * Controller block for the mixer: it stores a horizontal facing, draws nothing itself and owns an
 * HbmMixerBlockEntity. Placement, setup and removal call HbmLargeMachineSupport with the same
 * offsets (0, 0, 2, 0, 0) and the stored facing, so the footprint checked, built and cleared stays
 * the same. On the server it ticks through the shared item/fluid machine tick, and a right click
 * first tries a fluid container transfer before opening the menu.
 */
package com.selnera;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

/** Mixer controller block; the machine body is rendered separately. */
public final class HbmMixerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    /**
     * Rebuilds the block from its properties alone, as the codec contract requires.
     */
    public static final MapCodec<HbmMixerBlock> CODEC = simpleCodec(HbmMixerBlock::new);

    public HbmMixerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; placement always sets the facing to the placer's horizontal
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override public MapCodec<HbmMixerBlock> codec() {
        return CODEC;
    }

    @Nullable @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmMixerBlockEntity(pos, state);
    }

    /**
     * The block model pipeline draws nothing for this block.
     */
    @Override protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Nullable @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement when the footprint is blocked; these offsets must match
        // those in setPlacedBy and onRemove.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 2, 0, 0,
                context.getHorizontalDirection()) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Server-only, so the structure is built once and the client receives it through normal
        // block updates.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 2, 0, 0, state.getValue(FACING));
        }
    }

    @Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skipped when only the state changes on the same block, so a property update does not
        // tear down the structure.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 2, 0, 0, state.getValue(FACING));
        }
        // Called after clearing, letting the base class drop the block entity.
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker; on the server the helper yields one only for the MIXER type, and
        // the cast holds because the mixer entity extends HbmItemFluidMachineBlockEntity.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.MIXER.get(),
                (given0, given1, given2, given3) -> HbmItemFluidMachineBlockEntity.tick(given0, given1, given2, (HbmItemFluidMachineBlockEntity) given3));
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmMixerBlockEntity mixer) {
            // A successful fluid transfer ends the interaction here, so the menu opens only when
            // the held item moved no fluid.
            if (HbmFluidContainers.interact(player, hand, mixer)) return ItemInteractionResult.CONSUME;
            player.openMenu(mixer);
        }
        // The client reports SUCCESS so the hand swings, while the server reports CONSUME.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // With an empty hand the menu opens directly, with no fluid transfer attempt.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmMixerBlockEntity mixer) player.openMenu(mixer);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
