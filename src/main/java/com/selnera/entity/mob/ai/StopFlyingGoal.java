/*
 * Lands a flying pigeon on a 1-in-200 roll at each check by clearing its flying flag in start.
 */
package com.selnera.entity.mob.ai;

import com.selnera.entity.mob.PigeonEntity;

import net.minecraft.world.entity.ai.goal.Goal;

public class StopFlyingGoal extends Goal {

    private final PigeonEntity pigeon;

    public StopFlyingGoal(PigeonEntity pigeon) {
        this.pigeon = pigeon;
    }

    @Override
    public boolean canUse() {
        return pigeon.isFlying() && pigeon.getRandom().nextInt(200) == 0;
    }

    @Override
    public void start() {
        pigeon.setFlying(false);
    }
}
