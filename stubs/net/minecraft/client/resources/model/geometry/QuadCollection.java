// Stand-in for Minecraft: net.minecraft.client.resources.model.geometry.QuadCollection, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model.geometry;

public class QuadCollection {
    public static class Builder {}
}
