// Stand-in for Minecraft: net.minecraft.client.resources.model.sprite.Material, which no registry serves. Only what the mod calls.
package net.minecraft.client.resources.model.sprite;

public class Material {
    public static class Baked {}
}
