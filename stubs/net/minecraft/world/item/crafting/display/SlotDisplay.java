// Stand-in for Minecraft: net.minecraft.world.item.crafting.display.SlotDisplay, which no registry serves. Only what the mod calls.
package net.minecraft.world.item.crafting.display;

public class SlotDisplay {
    public static class Empty {}
}
