// Stand-in for Minecraft: net.minecraft.core.particles.ParticleTypes, which no registry serves. Only what the mod calls.
package net.minecraft.core.particles;

public class ParticleTypes {}
