/*
 * A fluid-holding large tower block whose controller stands at the clicked cell. Model proxies
 * fill a rotated 9 x 9 footprint, 13 cells tall, that is checked before placement. They are placed
 * once the block is set and cleared when it is replaced by another block, all with the same bounds
 * and stored facing. The server-side ticker drives HbmLargeTowerBlockEntity. Using an item on the
 * block passes it to the fluid-container handling.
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

public final class HbmLargeTowerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HbmMachineFacing.FACING;
    public static final MapCodec<HbmLargeTowerBlock> CODEC = simpleCodec(HbmLargeTowerBlock::new);

    public HbmLargeTowerBlock(BlockBehaviour.Properties p) {
        super(p);
        // SOUTH is the unrotated case in HbmLargeMachineSupport.rotate.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.SOUTH));
    }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACING);
    }

    @Override public MapCodec<HbmLargeTowerBlock> codec() { return CODEC; }
    @Override public BlockEntity newBlockEntity(BlockPos p, BlockState s) { return new HbmLargeTowerBlockEntity(p, s); }
    /**
     * The block draws nothing of its own.
     */
    @Override protected RenderShape getRenderShape(BlockState s) { return RenderShape.INVISIBLE; }

    @Override public BlockState getStateForPlacement(BlockPlaceContext c) {
        // Returning null cancels placement when any footprint cell is blocked.
        return HbmLargeMachineSupport.canPlace(c.getLevel(), c.getClickedPos(), -4, 4, 12, -4, 4, c.getHorizontalDirection())
                ? defaultBlockState().setValue(FACING, c.getHorizontalDirection()) : null;
    }

    @Override public void setPlacedBy(Level l, BlockPos p, BlockState s, @Nullable LivingEntity owner, ItemStack i) {
        // Uses the stored FACING so the proxies match the rotation that canPlace checked.
        if (!l.isClientSide) HbmLargeMachineSupport.place(l, p, -4, 4, 12, -4, 4, s.getValue(FACING));
    }

    @Override public void onRemove(BlockState s, Level l, BlockPos p, BlockState n, boolean moved) {
        // Runs only when the block type changes, not on a state-only update, so proxies are
        // removed on break or replacement.
        if (!s.is(n.getBlock()) && !l.isClientSide) HbmLargeMachineSupport.clear(l, p, -4, 4, 12, -4, 4, s.getValue(FACING));
        super.onRemove(s, l, p, n, moved);
    }

    @Override @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level l, BlockState s, BlockEntityType<T> t) {
        // Clients get no ticker. The unchecked cast fits the registered type to
        // createTickerHelper's parameter.
        return l.isClientSide ? null : createTickerHelper(t, (BlockEntityType<HbmLargeTowerBlockEntity>)HbmBlockEntities.LARGE_TOWER.get(), (level, pos, state, tower)-> HbmLargeTowerBlockEntity.tick(level, pos, state, tower));
    }

    @Override protected ItemInteractionResult useItemOn(ItemStack i, BlockState s, Level l, BlockPos p, Player pl, InteractionHand h, BlockHitResult r) {
        // The client reports success without acting, and the server does the real work.
        if (l.isClientSide) return ItemInteractionResult.SUCCESS;
        // CONSUME only when HbmFluidContainers.interact handled the held item. Otherwise default
        // block interaction continues.
        if (l.getBlockEntity(p) instanceof HbmFluidNode node && HbmFluidContainers.interact(pl, h, node)) return ItemInteractionResult.CONSUME;
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
