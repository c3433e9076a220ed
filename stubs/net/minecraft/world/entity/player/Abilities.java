// Stand-in for Minecraft: net.minecraft.world.entity.player.Abilities, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
    private float flyingSpeed = 0.05F;
    private float walkingSpeed = 0.1F;

    public float getFlyingSpeed() { return flyingSpeed; }
    public void setFlyingSpeed(float speed) { this.flyingSpeed = speed; }
    public float getWalkingSpeed() { return walkingSpeed; }
    public void setWalkingSpeed(float speed) { this.walkingSpeed = speed; }

    /**
     * This writes the flags at the top level and leaves out both speeds. Minecraft nests them
     * under an abilities entry that also holds the fly and walk speeds.
     */
    public void addSaveData(ValueOutput output) {
        output.putBoolean("invulnerable", invulnerable);
        output.putBoolean("flying", flying);
        output.putBoolean("mayfly", mayfly);
        output.putBoolean("instabuild", instabuild);
        output.putBoolean("mayBuild", mayBuild);
    }

    public void loadSaveData(ValueInput input) {
        invulnerable = input.getBooleanOr("invulnerable", false);
        flying = input.getBooleanOr("flying", false);
        mayfly = input.getBooleanOr("mayfly", false);
        instabuild = input.getBooleanOr("instabuild", false);
        mayBuild = input.getBooleanOr("mayBuild", true);
    }
}
