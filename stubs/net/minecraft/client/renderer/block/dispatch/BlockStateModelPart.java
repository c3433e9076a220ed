// Stand-in for Minecraft: net.minecraft.client.renderer.block.dispatch.BlockStateModelPart, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.block.dispatch;

public interface BlockStateModelPart {}
