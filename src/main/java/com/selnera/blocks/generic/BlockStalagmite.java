/*
 * Keeps a thin pillar in place only while the block on its attached side offers a sturdy face
 * toward it, and turns it to air on any neighbour change that breaks that support. Drops follow
 * silk touch: with it the block drops itself, and without it the supplied mineral.
 */
package com.selnera.blocks.generic;

import dev.golem.core.world.BlockTickScheduler;
import dev.golem.core.world.CompatBlock;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A mineral spike growing from the block on its {@code attached} side: below for a stalagmite,
 * above for a stalactite. It needs that block to stay and breaks into its mineral.
 */
public class BlockStalagmite extends CompatBlock {

    /**
     * An 8-pixel-wide pillar centred in the block, full height.
     */
    private static final VoxelShape SHAPE = Block.box(4, 0, 4, 12, 16, 12);
    private final Direction attached;
    private final Supplier<ItemStack> drop;

    public BlockStalagmite(BlockBehaviour.Properties properties, Direction attached, Supplier<ItemStack> drop) {
        super(properties);
        this.attached = attached;
        this.drop = drop;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos support = pos.relative(attached);
        // The support's face toward this block must be sturdy: with attached DOWN, the block below
        // needs a sturdy UP face.
        return level.getBlockState(support).isFaceSturdy(level, support, attached.getOpposite());
    }

    @Override
    protected BlockState onUpdateShape(BlockState state, LevelReader level, BlockTickScheduler ticks, BlockPos pos, Direction direction,
                                       BlockPos neighborPos, BlockState neighborState) {
        // Any neighbour change rechecks support, so taking the support away makes the spike vanish
        // instead of floating.
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        if (OreDrops.silkTouch(params)) return List.of(new ItemStack(this));
        // The supplier is called for each drop, and an empty stack means nothing is dropped.
        ItemStack mineral = drop.get();
        return mineral.isEmpty() ? List.of() : List.of(mineral);
    }
}
