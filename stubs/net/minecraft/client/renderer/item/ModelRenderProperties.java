// Stand-in for Minecraft: net.minecraft.client.renderer.item.ModelRenderProperties, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.item;

public class ModelRenderProperties {}
