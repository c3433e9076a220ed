// Stand-in for Minecraft's Mojang libraries: com.mojang.renderpearl.api.textures.GpuTextureView, which no registry serves. Only what the mod calls.
package com.mojang.renderpearl.api.textures;

public class GpuTextureView {
    private final String label;

    public GpuTextureView(String label) {
        this.label = label;
    }

    public String label() {
        return this.label;
    }
}
