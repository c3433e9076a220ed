/*
 * Block for an RBMK cooler column, which has no model of its own and is drawn by its block
 * entity's renderer. Placement checks, builds and later clears a multi-block structure through
 * HbmLargeMachineSupport, passing the same extent arguments in each call so the checked, built and
 * removed areas match. Ticking runs only on the server and goes through the shared column tick. A
 * click with an item tries, in order, the lid, the linker, a fluid container transfer and finally
 * the cooler's menu; the first that consumes the click ends it.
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

public final class HbmRbmkCoolerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmRbmkCoolerBlock> CODEC = simpleCodec(HbmRbmkCoolerBlock::new);

    public HbmRbmkCoolerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Facing stays south until placement sets it from the player.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmRbmkCoolerBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmRbmkCoolerBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Invisible so no baked block model is drawn.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement when the structure does not fit; otherwise the block
        // faces the player's horizontal direction.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), 0, 0, 4, 0, 0, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The structure is built only on the server.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change of state within the same block, such as a new facing, leaves the structure
        // alone; it is cleared only when the block is replaced by another one.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, 0, 0, 4, 0, 0, state.getValue(FACING));
        }
        // Called after clearing so the base class still removes the block entity.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, and createTickerHelper gives none when the type is not the
        // cooler's own.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.RBMK_COOLER.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> HbmRbmkComponentBlockEntity.tick(tickLevel, tickPos, tickState, tickEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The lid check comes first so it wins over the linker, fluid transfer and menu.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkComponentBlockEntity column
                && column.handleLidInteraction(held, player)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide && HbmRbmkLinkerItem.select(held, level, pos, player)) {
            return ItemInteractionResult.CONSUME;
        }
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkCoolerBlockEntity cooler) {
            if (HbmFluidContainers.interact(player, hand, cooler)) {
                return ItemInteractionResult.CONSUME;
            }
            // Reached when the held item moved no fluid, so the menu opens even with something in
            // hand.
            player.openMenu(cooler);
        }
        // The client answers success without running the checks, leaving the real outcome to the
        // server.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmRbmkCoolerBlockEntity cooler) {
            player.openMenu(cooler);
        }
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
