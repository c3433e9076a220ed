// Stand-in for Minecraft: net.minecraft.client.renderer.block.MovingBlockRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block;

public class MovingBlockRenderState {}
