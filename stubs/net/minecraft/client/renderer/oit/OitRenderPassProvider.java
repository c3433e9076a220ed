// Stand-in for Minecraft: net.minecraft.client.renderer.oit.OitRenderPassProvider, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.oit;

public class OitRenderPassProvider {
    public static class Parameters {}
}
