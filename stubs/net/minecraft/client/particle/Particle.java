// Stand-in for Minecraft: net.minecraft.client.particle.Particle, which no registry serves. Only what the mod calls.
package net.minecraft.client.particle;

public class Particle {}
