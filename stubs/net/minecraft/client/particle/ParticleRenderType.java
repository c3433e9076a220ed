// Stand-in for Minecraft: net.minecraft.client.particle.ParticleRenderType, which no registry serves. Only what the mod calls.
package net.minecraft.client.particle;

public class ParticleRenderType {}
