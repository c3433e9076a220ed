// Stand-in for Minecraft: net.minecraft.client.particle.ParticleGroup, which no registry serves. Only what the mod calls.
package net.minecraft.client.particle;

public class ParticleGroup<T> {}
