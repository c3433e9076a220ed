// Stand-in for Minecraft: net.minecraft.core.particles.ParticleType, which no registry serves. Only what the mod calls.
package net.minecraft.core.particles;

public class ParticleType<T> {}
