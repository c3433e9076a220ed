// Stand-in for Minecraft: net.minecraft.client.renderer.blockentity.BlockEntityRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer<T, U> {}
