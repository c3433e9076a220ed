// Stand-in for Minecraft: net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.entity.layers;

public class HumanoidArmorLayer {}
