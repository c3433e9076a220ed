// Stand-in for Minecraft: net.minecraft.world.level.levelgen.structure.DimensionPadding, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen.structure;

public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);
}
