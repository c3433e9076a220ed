// Stand-in for Minecraft: net.minecraft.core.particles.DustParticleOptions, which no registry serves. Only what the mod calls.
package net.minecraft.core.particles;

public class DustParticleOptions {}
