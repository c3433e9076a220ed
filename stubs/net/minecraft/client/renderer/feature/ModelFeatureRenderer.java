// Stand-in for Minecraft: net.minecraft.client.renderer.feature.ModelFeatureRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    public static class CrumblingOverlay {}
}
