// Stand-in for Minecraft: net.minecraft.client.resources.model.geometry.BakedQuad, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model.geometry;

public class BakedQuad {
    public static class MaterialInfo {}
}
