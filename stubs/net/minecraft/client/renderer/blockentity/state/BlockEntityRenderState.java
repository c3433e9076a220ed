// Stand-in for Minecraft: net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState {}
