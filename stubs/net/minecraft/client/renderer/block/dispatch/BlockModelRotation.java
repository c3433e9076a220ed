// Stand-in for Minecraft: net.minecraft.client.renderer.block.dispatch.BlockModelRotation, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block.dispatch;

public class BlockModelRotation {}
