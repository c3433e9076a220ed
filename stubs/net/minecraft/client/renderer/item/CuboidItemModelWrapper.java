// Stand-in for Minecraft: net.minecraft.client.renderer.item.CuboidItemModelWrapper, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.item;

public class CuboidItemModelWrapper {}
