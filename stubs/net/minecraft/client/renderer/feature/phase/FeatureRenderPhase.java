// Stand-in for Minecraft: net.minecraft.client.renderer.feature.phase.FeatureRenderPhase, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.feature.phase;

public class FeatureRenderPhase<T> {}
