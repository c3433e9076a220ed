// Stand-in for Minecraft: net.minecraft.client.renderer.state.level.ParticleGroupRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.state.level;

public interface ParticleGroupRenderState {}
