package com.selnera.entity.mob.ai;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Melee goal that never attacks: while it runs, paths toward the target are redirected
 * to a randomized approach position (see {@link #approachPos}).
 */
public class MaskmanCasualApproachGoal extends MeleeAttackGoal {
    public MaskmanCasualApproachGoal(PathfinderMob pMob, double pSpeedModifier, boolean pFollowingTargetEvenIfNotSeen) {
        super(pMob, pSpeedModifier, pFollowingTargetEvenIfNotSeen);
    }

    @Override
    public boolean canUse() {
        // The mob's navigation must be this goal's Navigation, or the cast fails.
        Navigation navigation = (Navigation) this.mob.getNavigation();
        navigation.approach = this;
        try {
            return super.canUse();
        } finally {
            // Cleared even when super throws.
            navigation.approach = null; // other callers get the normal pathing
        }
    }

    @Override
    public void tick() {
        Navigation navigation = (Navigation) this.mob.getNavigation();
        navigation.approach = this;
        try {
            super.tick();
        } finally {
            navigation.approach = null; // See above
        }
    }

    @Override
    protected void checkAndPerformAttack(LivingEntity pEnemy) {}

    /**
     * Consumes the mob's random numbers; only meant to be called by {@link Navigation#createPath}.
     */
    public Vec3 approachPos(LivingEntity target) {
        // The offset runs from the target toward the mob.
        Vec3 dis = mob.position().subtract(target.position());
        // The distance is capped at 20 and then shifted by 10. At 15 blocks the point lies 5
        // blocks along that offset, and below 10 blocks the sign turns negative.
        double distance = Math.min(dis.length(), 20) - 10;
        dis = dis.normalize();
        // Horizontal jitter is Gaussian with a spread of 2. Height varies by a whole -5 to +5
        // blocks.
        return new Vec3(
            mob.getX() + dis.x * distance + mob.getRandom().nextGaussian() * 2,
            mob.getY() + dis.y - 5 + mob.getRandom().nextInt(11),
            mob.getZ() + dis.z * distance + mob.getRandom().nextGaussian() * 2);
    }

    /**
     * <p>A standard {@link GroundPathNavigation}, except while directed by a {@link MaskmanCasualApproachGoal}:
     * then a path to an entity goes to a random approach position instead (see {@link #approachPos}).</p>
     * @see MaskmanCasualApproachGoal
     */
    public static final class Navigation extends GroundPathNavigation {
        private @Nullable MaskmanCasualApproachGoal approach;
        public Navigation(PathfinderMob pMob, Level pLevel) {
            super(pMob, pLevel);
        }

        @Override
        public @Nullable Path createPath(Entity pEntity, int pAccuracy) {
            if (approach == null) {
                return super.createPath(pEntity, pAccuracy);
            } else {
                // The cast relies on melee pathing only ever targeting living entities.
                Vec3 target = approach.approachPos((LivingEntity) pEntity);
                // Goes through the coordinate overload, so the approach branch is not re-entered.
                return createPath(target.x, target.y, target.z, pAccuracy);
            }
        }
    }
}
