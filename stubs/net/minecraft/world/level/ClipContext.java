// Stand-in for Minecraft: net.minecraft.world.level.ClipContext, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public class ClipContext {
    public static class Block {}
    public static class Fluid {}
}
