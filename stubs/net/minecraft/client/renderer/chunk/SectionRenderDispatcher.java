// Stand-in for Minecraft: net.minecraft.client.renderer.chunk.SectionRenderDispatcher, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.chunk;

public class SectionRenderDispatcher {
    public static class RenderSection {}
}
