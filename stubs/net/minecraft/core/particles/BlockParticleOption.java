// Stand-in for Minecraft: net.minecraft.core.particles.BlockParticleOption, which no registry serves. Only what the mod calls.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/** A particle showing a block's texture. */
public record BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) implements ParticleOptions {
    @Override
    public ParticleType<BlockParticleOption> getType() { return type; }

    public BlockState getState() { return state; }
}
