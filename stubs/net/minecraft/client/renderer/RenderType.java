// Stand-in for Minecraft: net.minecraft.client.renderer.RenderType, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

public class RenderType {
    public static class CompositeState {}
}
