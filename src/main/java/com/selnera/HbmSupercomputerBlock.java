/*
 * Block for the supercomputer multiblock. On placement it checks and fills a footprint derived
 * from the player's horizontal facing, and it clears that footprint when the block is replaced.
 * Its block entity is a factory block entity ticked on the server only. Any right-click, with or
 * without an item, opens its menu. The same five offset numbers go to canPlace, place and clear,
 * so all three work on one region.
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

public final class HbmSupercomputerBlock extends BaseEntityBlock {
    /**
     * This reuses the shared machine facing property, so renderers and helpers that read
     * HbmMachineFacing.FACING see the same value.
     */
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmSupercomputerBlock> CODEC = simpleCodec(HbmSupercomputerBlock::new);

    public HbmSupercomputerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // SOUTH is the default facing, which the detached display entity in the item renderer
        // picks up.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override public MapCodec<HbmSupercomputerBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new HbmSupercomputerBlockEntity(pos, state); }
    /**
     * The block's own model is not drawn, so the machine's look has to come from a renderer.
     */
    @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The facing comes from the placing player's horizontal direction, and that same direction
        // is checked and stored. When the area check fails, null is returned and the placement is
        // cancelled.
        return HbmLargeMachineSupport.canPlace(context.getLevel(), context.getClickedPos(), -3, 3, 7, -3, 8, context.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // This runs only on the server and uses the facing stored in the state, so the filled area
        // matches the one canPlace checked.
        if (!level.isClientSide) HbmLargeMachineSupport.place(level, pos, -3, 3, 7, -3, 8, state.getValue(FACING));
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Clearing is skipped when only the state changes within this block, for example a facing
        // update. It is also skipped on the client.
        if (!state.is(replacement.getBlock()) && !level.isClientSide) HbmLargeMachineSupport.clear(level, pos, -3, 3, 7, -3, 8, state.getValue(FACING));
        super.onRemove(state, level, pos, replacement, moving);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker. On the server, createTickerHelper returns a ticker only when the
        // requested type is the supercomputer type, and the cast relies on the supercomputer
        // entity extending HbmFactoryBlockEntity.
        return level.isClientSide ? null : createTickerHelper(type, HbmBlockEntities.SUPERCOMPUTER.get(), (tickLevel, pos, tickState, be) -> HbmFactoryBlockEntity.tick(tickLevel, pos, tickState, (HbmFactoryBlockEntity) be));
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Because CONSUME is returned on the server, a held item never falls through to its own
        // use or to useWithoutItem. Any item opens the menu.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmSupercomputerBlockEntity blockEntity) player.openMenu(blockEntity);
        return level.isClientSide ? ItemInteractionResult.SUCCESS : ItemInteractionResult.CONSUME;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof HbmSupercomputerBlockEntity blockEntity) player.openMenu(blockEntity);
        // Clicking with an empty hand opens the same menu as clicking with an item, and returns
        // the same client and server results.
        return level.isClientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
