/*
 * Acts as the controller block of a large multiblock machine, storing only a horizontal facing.
 * Placement is refused unless HbmLargeMachineSupport.canPlace reports the footprint in front of
 * the player free. On the server the rest of the structure is then filled in after placement and
 * cleared again when this block is replaced by a different one. The block renders nothing itself,
 * ticks only on the server through HbmFactoryBlockEntity.tick, and a right-click opens its block
 * entity's menu.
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

public final class HbmAnnihilatorBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmAnnihilatorBlock> CODEC = simpleCodec(HbmAnnihilatorBlock::new);

    public HbmAnnihilatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // South is only the default; getStateForPlacement overwrites it with the player's
        // horizontal direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public MapCodec<HbmAnnihilatorBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HbmAnnihilatorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // An invisible shape means no block model is drawn, so the machine is visible only through
        // a block entity renderer.
        return RenderShape.INVISIBLE;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The same offset arguments (-4, 4, 8, -1, 1) go to canPlace, place and clear, and they
        // must stay identical so that clearing removes exactly what was placed. Returning null
        // cancels the placement.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -4, 4, 8, -1, 1, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection())
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The structure is built on the server only, so it is placed once and then synced to
        // clients.
        if (!level.isClientSide) {
            HbmLargeMachineSupport.place(level, pos, -4, 4, 8, -1, 1, state.getValue(FACING));
        }
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Clearing is skipped when only the state changes but the block stays the same, so a
        // facing update does not tear the structure down. It uses the old state's facing so the
        // same area is cleared as was placed.
        if (!state.is(newState.getBlock()) && !level.isClientSide) {
            HbmLargeMachineSupport.clear(level, pos, -4, 4, 8, -1, 1, state.getValue(FACING));
        }
        super.onRemove(state, level, pos, newState, moved);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and createTickerHelper yields one only when the requested type is
        // the ANNIHILATOR type, so the lambda's cast always gets a factory entity.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.ANNIHILATOR.get(), (tickLevel, tickPos, tickState, blockEntity) -> HbmFactoryBlockEntity.tick(tickLevel, tickPos, tickState, (HbmFactoryBlockEntity) blockEntity));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmAnnihilatorBlockEntity factory) player.openMenu(factory);
        // The result is a success on both sides, so the menu opens even while holding an item and
        // the item's own use is not attempted.
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // This is the empty-hand path, with the same server-only menu opening and the same
        // per-side result as useItemOn.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmAnnihilatorBlockEntity factory) player.openMenu(factory);
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
