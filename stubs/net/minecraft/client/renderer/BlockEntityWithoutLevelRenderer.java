// Stand-in for Minecraft: net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {}
