// Stand-in for Minecraft: net.minecraft.client.renderer.block.model.ItemOverrides, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {}
