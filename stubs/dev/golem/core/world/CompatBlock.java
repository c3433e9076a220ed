// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.world.CompatBlock, which no registry serves. Only what the mod calls.
package dev.golem.core.world;

import dev.golem.core.registry.Loot;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/** A block with the same hooks on every host; the host's callbacks forward to the on* methods. */
public class CompatBlock extends Block {
    public CompatBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return onUseItem(state, level, pos, player, hand, stack, hit);
    }

    protected InteractionResult onUseItem(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return onUseWithoutItem(state, level, pos, player, hit);
    }

    protected InteractionResult onUseWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        onBlockRemoved(state, level, pos, movedByPiston);
    }

    /** After the block was removed from the level. */
    protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {}

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        onNeighborChanged(state, level, pos, neighborBlock, movedByPiston);
    }

    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {}

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) {
        onEntityInside(state, level, pos, entity);
    }

    protected void onEntityInside(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) {}

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return onUpdateShape(state, level, new BlockTickScheduler(ticks), pos, direction, neighborPos, neighborState);
    }

    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        return state;
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        return onPickBlock(level, pos, state);
    }

    protected ItemStack onPickBlock(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(this); }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        return onAnalogOutputSignal(state, level, pos);
    }

    protected int onAnalogOutputSignal(BlockState state, Level level, BlockPos pos) { return 0; }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        onPlayerWillDestroy(level, pos, state, player);
        return state;
    }

    protected void onPlayerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {}

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        return Loot.copyContainer(this, super.getDrops(state, params), params.getOptionalParameter(LootContextParams.BLOCK_ENTITY));
    }
}
