// Stand-in for Minecraft: net.minecraft.world.DifficultyInstance, which no registry serves. Only what the mod calls.
package net.minecraft.world;

/** The difficulty that holds at one place and time; here the level's difficulty as set. */
public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base) { this.base = base; }

    public Difficulty getDifficulty() { return base; }

    public float getEffectiveDifficulty() { return base.getId(); }

    public boolean isHard() { return base == Difficulty.HARD; }
}
