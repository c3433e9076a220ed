/*
 * Puts a grounded pigeon into flight when a mob has hurt it or it is burning, or otherwise on a
 * 1-in-600 roll at each check.
 */
package com.selnera.entity.mob.ai;

import com.selnera.entity.mob.PigeonEntity;

import net.minecraft.world.entity.ai.goal.Goal;

public class StartFlyingGoal extends Goal {

    private final PigeonEntity pigeon;

    public StartFlyingGoal(PigeonEntity pigeon) {
        this.pigeon = pigeon;
    }

    @Override
    public boolean canUse() {
        return !pigeon.isFlying() && (pigeon.getLastHurtByMob() != null || pigeon.isOnFire() || pigeon.getRandom().nextInt(600) == 0);
    }

    @Override
    public void start() {
        pigeon.setFlying(true);
    }
}
