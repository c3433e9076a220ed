// Stand-in for Minecraft: net.minecraft.core.particles.SimpleParticleType, which no registry serves. Only what the mod calls.
package net.minecraft.core.particles;

public class SimpleParticleType {}
