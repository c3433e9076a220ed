// Stand-in for Minecraft: net.minecraft.client.renderer.item.ItemModel, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.item;

public interface ItemModel {
    public static class BakingContext {}
    public interface Unbaked {}
}
