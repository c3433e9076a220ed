// Stand-in for Minecraft: net.minecraft.world.level.Explosion, which no registry serves. Only what the mod calls.
package net.minecraft.world.level;

public class Explosion {
    public static class BlockInteraction {}
}
