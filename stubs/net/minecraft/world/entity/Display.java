// Stand-in for Minecraft: net.minecraft.world.entity.Display, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity;

public class Display {
    public static class ItemDisplay {}
}
