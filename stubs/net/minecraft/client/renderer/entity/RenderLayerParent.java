// Stand-in for Minecraft: net.minecraft.client.renderer.entity.RenderLayerParent, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity;

public class RenderLayerParent {}
