// Stand-in for Minecraft: net.minecraft.core.HolderLookup, which no registry serves. Only what the mod calls.
package net.minecraft.core;

public class HolderLookup {
    public static class Provider {}
}
