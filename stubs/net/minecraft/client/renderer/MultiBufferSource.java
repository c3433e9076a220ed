// Stand-in for Minecraft: net.minecraft.client.renderer.MultiBufferSource, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

public class MultiBufferSource {
    public static class BufferSource {}
}
