// Stand-in for Minecraft: net.minecraft.client.renderer.feature.ItemFeatureRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.feature;

public class ItemFeatureRenderer {}
