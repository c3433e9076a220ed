// Stand-in for Minecraft: net.minecraft.world.item.Item, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

public class Item {
    public static class Properties {}
    public static class TooltipContext {}
}
