// Stand-in for Minecraft: net.minecraft.core.BlockPos, which no registry serves. Only what the mod calls.
package net.minecraft.core;

public class BlockPos {
    public static class MutableBlockPos {}
}
