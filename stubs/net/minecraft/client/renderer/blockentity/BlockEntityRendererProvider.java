// Stand-in for Minecraft: net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRendererProvider {
    public static class Context {}
}
