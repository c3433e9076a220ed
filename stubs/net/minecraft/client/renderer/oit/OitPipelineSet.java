// Stand-in for Minecraft: net.minecraft.client.renderer.oit.OitPipelineSet, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.oit;

public class OitPipelineSet {
    public static class Builder {}
}
