// Stand-in for Minecraft: net.minecraft.client.renderer.rendertype.RenderSetup, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.rendertype;

public class RenderSetup {
    public static class OutlineProperty {}
    public static class RenderSetupBuilder {}
    public static class TextureBinding {}
}
