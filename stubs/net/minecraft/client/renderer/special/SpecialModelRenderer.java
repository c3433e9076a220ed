// Stand-in for Minecraft: net.minecraft.client.renderer.special.SpecialModelRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.special;

public interface SpecialModelRenderer<T> {
    public static class BakingContext {}
}
