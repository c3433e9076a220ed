// Stand-in for Minecraft: net.minecraft.world.item.CreativeModeTab, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

public class CreativeModeTab {
    public static class Builder {}
    public static class Output {}
    public static class Row {}
}
