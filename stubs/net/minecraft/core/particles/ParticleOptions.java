// Stand-in for Minecraft: net.minecraft.core.particles.ParticleOptions, which no registry serves. Only what the mod calls.
package net.minecraft.core.particles;

/** A particle to show: its type and its settings. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
