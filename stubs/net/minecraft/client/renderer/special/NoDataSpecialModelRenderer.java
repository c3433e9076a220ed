// Stand-in for Minecraft: net.minecraft.client.renderer.special.NoDataSpecialModelRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.special;

public interface NoDataSpecialModelRenderer {
    public interface Unbaked {}
}
