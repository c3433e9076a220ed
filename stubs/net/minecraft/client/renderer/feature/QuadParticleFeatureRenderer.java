// Stand-in for Minecraft: net.minecraft.client.renderer.feature.QuadParticleFeatureRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.feature;

public class QuadParticleFeatureRenderer {
    public static class PreparedGroup {}
}
