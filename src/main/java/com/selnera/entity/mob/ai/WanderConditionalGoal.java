/*
 * A random stroll that runs only while a caller-supplied predicate holds for the mob; the
 * predicate gates both starting and continuing, so if it turns false, a stroll already under way
 * ends.
 */
package com.selnera.entity.mob.ai;

import java.util.function.Predicate;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;

public class WanderConditionalGoal extends RandomStrollGoal {

    private final Predicate<PathfinderMob> condition;

    public WanderConditionalGoal(PathfinderMob creature, double speed, Predicate<PathfinderMob> condition) {
        super(creature, speed);
        this.condition = condition;
    }

    @Override
    public boolean canUse() {
        return this.condition.test(this.mob) && super.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        return this.condition.test(this.mob) && super.canContinueToUse();
    }
}
