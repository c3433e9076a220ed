// Stand-in for Minecraft: net.minecraft.client.renderer.oit.OitStage, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.oit;

public enum OitStage {
    DEPTH_BOUNDS,
    TRANSMITTANCE,
    ACCUMULATE
}
