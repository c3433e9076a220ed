// Stand-in for Minecraft: net.minecraft.world.Difficulty, which no registry serves. Only what the mod calls.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL,
    EASY,
    NORMAL,
    HARD;

    public int getId() { return ordinal(); }

    public static Difficulty byId(int id) { return values()[Math.floorMod(id, values().length)]; }
}
