// Stand-in for Minecraft: com.mojang.blaze3d.pipeline.RenderTarget, which no registry serves. Only what the mod calls.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public final boolean useDepth;
    public int width;
    public int height;

    public RenderTarget(boolean useDepth) {
        this.useDepth = useDepth;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
