// Stand-in for Minecraft: net.minecraft.core.QuartPos, which no registry serves. Only what the mod calls.
package net.minecraft.core;

/** Quarter-section coordinates (4 blocks), as biomes are stored. */
public final class QuartPos {
    public static final int BITS = 2;
    public static final int SIZE = 4;
    public static final int MASK = 3;

    private QuartPos() {}

    public static int fromBlock(int block) { return block >> BITS; }

    public static int quartLocal(int quart) { return quart & MASK; }

    public static int toBlock(int quart) { return quart << BITS; }

    public static int fromSection(int section) { return section << BITS; }

    public static int toSection(int quart) { return quart >> BITS; }
}
