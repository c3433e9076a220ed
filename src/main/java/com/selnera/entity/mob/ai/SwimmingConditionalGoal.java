/*
 * A float goal that a caller-supplied predicate on the mob can switch off; the predicate is tested
 * first, so the float check runs only when the predicate passes.
 */
package com.selnera.entity.mob.ai;

import java.util.function.Predicate;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.FloatGoal;

public class SwimmingConditionalGoal extends FloatGoal {

    private final Mob living;
    private final Predicate<Mob> condition;

    public SwimmingConditionalGoal(Mob living, Predicate<Mob> condition) {
        super(living);

        this.living = living;
        this.condition = condition;
    }

    @Override
    public boolean canUse() {
        return condition.test(living) && super.canUse();
    }
}
