// Stand-in for Minecraft: net.minecraft.world.level.dimension.end.EnderDragonFight, which no registry serves. Only what the mod calls.
package net.minecraft.world.level.dimension.end;

/** What the end remembers of its dragon fight. */
public class EnderDragonFight {
    private boolean previouslyKilled;

    public boolean hasPreviouslyKilledDragon() { return previouslyKilled; }

    public void setDragonKilled() { previouslyKilled = true; }
}
