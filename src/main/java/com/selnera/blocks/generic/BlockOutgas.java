package com.selnera.blocks.generic;

import com.selnera.blocks.ModNuclearBlocks;
import com.selnera.hazard.HazardSystem;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that gives off gas: radioactive ones radon (dense radon where it collects), the others
 * asbestos. On random ticks it puts out gas one time in {@code rate} on a free side; broken, it
 * leaves a gas cloud in its place.
 */
public class BlockOutgas extends CompatBlock {

    private final boolean onRandomTick;
    private final int rate;
    private final boolean onBreak;
    private final boolean collect;

    public BlockOutgas(BlockBehaviour.Properties properties, boolean onRandomTick, int rate, boolean onBreak) {
        this(properties, onRandomTick, rate, onBreak, false);
    }

    public BlockOutgas(BlockBehaviour.Properties properties, boolean onRandomTick, int rate, boolean onBreak, boolean collect) {
        super(properties);
        this.onRandomTick = onRandomTick;
        this.rate = Math.max(1, rate);
        this.onBreak = onBreak;
        this.collect = collect;
    }

    /** The gas this block gives off. */
    protected BlockState gas() {
        if (HazardSystem.getRawRadsFromStack(new ItemStack(this)) > 0) {
            return (collect ? ModNuclearBlocks.gas_radon_dense : ModNuclearBlocks.gas_radon).get().defaultBlockState();
        }
        return ModNuclearBlocks.gas_asbestos.get().defaultBlockState();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!onRandomTick || random.nextInt(rate) != 0) return;
        BlockPos target = pos.relative(Direction.getRandom(random));
        if (level.getBlockState(target).isAir()) level.setBlock(target, gas(), Block.UPDATE_ALL);
    }

    @Override
    protected void onBlockRemoved(BlockState state, Level level, BlockPos pos, boolean movedByPiston) {
        if (onBreak && !movedByPiston && !level.isClientSide() && level.getBlockState(pos).isAir()) {
            level.setBlock(pos, gas(), Block.UPDATE_ALL);
        }
    }
}
