// Stand-in for Minecraft: net.minecraft.client.particle.ParticleEngine, which no registry serves. Only what the mod calls.
package net.minecraft.client.particle;

public class ParticleEngine {}
