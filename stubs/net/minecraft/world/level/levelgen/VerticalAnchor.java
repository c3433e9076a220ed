// Stand-in for Minecraft: net.minecraft.world.level.levelgen.VerticalAnchor, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;

/** A height, either absolute or counted from the bottom or the top of the level. */
public sealed interface VerticalAnchor {
    int resolveY(LevelHeightAccessor level);

    static VerticalAnchor absolute(int y) { return new Absolute(y); }

    static VerticalAnchor aboveBottom(int offset) { return new AboveBottom(offset); }

    static VerticalAnchor belowTop(int offset) { return new BelowTop(offset); }

    static VerticalAnchor bottom() { return aboveBottom(0); }

    static VerticalAnchor top() { return belowTop(0); }

    record Absolute(int y) implements VerticalAnchor {
        @Override public int resolveY(LevelHeightAccessor level) { return y; }
    }

    record AboveBottom(int offset) implements VerticalAnchor {
        @Override public int resolveY(LevelHeightAccessor level) { return level.getMinY() + offset; }
    }

    record BelowTop(int offset) implements VerticalAnchor {
        @Override public int resolveY(LevelHeightAccessor level) { return level.getMaxY() - offset; }
    }
}
