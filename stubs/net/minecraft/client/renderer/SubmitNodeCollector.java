// Stand-in for Minecraft: net.minecraft.client.renderer.SubmitNodeCollector, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer;

public class SubmitNodeCollector {
    public static class CustomGeometryRenderer {}
}
