/*
 * A redstone-driven vent built on a self-rescheduling tick. A neighbor change that finds a signal
 * schedules a tick. Each tick schedules the next one INTERVAL ticks later while the signal lasts,
 * so the loop ends at the first tick without power. Only the chlorine kind acts on the server,
 * filling an air space above with chlorine gas. The cloud kinds only spawn client-side particles
 * in animateTick while powered.
 */
package com.selnera.blocks.generic;

import com.selnera.blocks.ModTerrainBlocks;

import dev.golem.core.world.CompatBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A vent that blows while it gets a redstone signal: the chlorine vent puts chlorine gas into the
 * space above it, the cloud vents a plume of cloud.
 */
public class BlockVent extends CompatBlock {

    public enum Kind {
        CHLORINE, CLOUD, PINK_CLOUD
    }

    private static final int INTERVAL = 10;

    private final Kind kind;

    public BlockVent(BlockBehaviour.Properties properties, Kind kind) {
        super(properties);
        this.kind = kind;
    }

    @Override
    protected void onNeighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, boolean movedByPiston) {
        // Only the server schedules ticks. A change that leaves the vent unpowered schedules
        // nothing, and the running loop stops by itself at its next unpowered tick.
        if (!level.isClientSide() && level.hasNeighborSignal(pos)) level.scheduleTick(pos, this, INTERVAL);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!level.hasNeighborSignal(pos)) return;
        if (kind == Kind.CHLORINE && level.getBlockState(pos.above()).isAir()) {
            level.setBlock(pos.above(), ModTerrainBlocks.chlorine_gas.get().defaultBlockState(), Block.UPDATE_ALL);
        }
        // Rescheduling happens only after the signal check passes, which is what keeps the vent
        // blowing every INTERVAL ticks for as long as power lasts.
        level.scheduleTick(pos, this, INTERVAL);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Chlorine vents show no particles. PINK_CLOUD uses cherry-leaf particles and CLOUD uses
        // cloud particles: three per animation tick, rising at 0.2 with a small Gaussian sideways
        // drift.
        if (kind == Kind.CHLORINE || !level.hasNeighborSignal(pos)) return;
        for (int i = 0; i < 3; i++) {
            level.addParticle(kind == Kind.PINK_CLOUD ? ParticleTypes.CHERRY_LEAVES : ParticleTypes.CLOUD,
                    pos.getX() + 0.5, pos.getY() + 1.1, pos.getZ() + 0.5,
                    random.nextGaussian() * 0.05, 0.2, random.nextGaussian() * 0.05);
        }
    }
}
