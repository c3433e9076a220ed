// Stand-in for Minecraft: net.minecraft.world.phys.HitResult, which no registry serves. Only what the mod calls.
package net.minecraft.world.phys;

public class HitResult {
    public static class Type {}
}
