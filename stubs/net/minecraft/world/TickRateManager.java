// Stand-in for Minecraft: net.minecraft.world.TickRateManager, which no registry serves. Only what the mod calls.
package net.minecraft.world;

import net.minecraft.world.entity.Entity;

public class TickRateManager {
    protected float tickrate = 20.0F;
    protected boolean isFrozen;
    protected int frozenTicksToRun;

    public float tickrate() { return tickrate; }

    public void setTickRate(float tickrate) { this.tickrate = Math.max(tickrate, 1.0F); }

    public boolean isFrozen() { return isFrozen; }

    public void setFrozen(boolean frozen) { this.isFrozen = frozen; }

    public boolean runsNormally() { return !isFrozen || frozenTicksToRun > 0; }

    /**
     * Minecraft also exempts entities carrying a player passenger; this stub does not.
     */
    public boolean isEntityFrozen(Entity entity) { return !runsNormally() && !(entity instanceof net.minecraft.world.entity.player.Player); }
}
