/*
 * A small mushroom that may stay only on waste mycelium. On one random tick in 25 it copies itself
 * into a nearby air block that also sits on waste mycelium.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModFalloutBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A glowing mushroom that grows on glowing waste mycelium and slowly spreads over it. */
public class BlockMush extends BlockTerrainPlant {

    /**
     * A centred 6 by 6 pixel footprint, 6 pixels tall.
     */
    private static final VoxelShape SHAPE = Block.box(5, 0, 5, 11, 6, 11);

    public BlockMush(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean canStay(BlockState state, LevelReader level, BlockPos pos) {
        // Only the block directly below counts; the mushroom's own state is ignored.
        return level.getBlockState(pos.below()).is(ModFalloutBlocks.waste_mycelium.get());
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(25) != 0) return;
        // The x and z offsets are each -1, 0 or 1. The y offset is the difference of two 0-or-1
        // draws, so -1 and 1 each come up a quarter of the time and 0 half the time. An offset of
        // (0,0,0) lands on the mushroom itself, which is not air, so nothing is placed.
        BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(2) - random.nextInt(2), random.nextInt(3) - 1);
        // canStay is tested at the target, so the new spot must itself have waste mycelium below
        // it.
        if (level.getBlockState(target).isAir() && canStay(state, level, target)) {
            level.setBlock(target, defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
