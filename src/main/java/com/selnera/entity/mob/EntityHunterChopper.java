/*
 * Runs a flying enemy from customServerAiStep, where the target goal picks a player. On each
 * server tick it either chases that prey or, every 100 ticks without prey, sets a random patrol
 * waypoint. While chasing, it aims a waypoint past the prey, turns to face it, fires a bullet
 * every 4 ticks and drops a mine every 40. Both cases move through the inherited waypoint
 * steering.
 */
package com.selnera.entity.mob;

import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;
import com.selnera.entity.projectile.BulletEntity;
import com.selnera.entity.projectile.ChopperMineEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The hunter chopper: it circles its prey twenty blocks up, strafing it with its gun and dropping
 * mines on it; without prey it patrols over the ground.
 */
public class EntityHunterChopper extends FlyingMobEntity implements Enemy {

    public EntityHunterChopper(EntityType<? extends EntityHunterChopper> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes().add(Attributes.MAX_HEALTH, 500).add(Attributes.FOLLOW_RANGE, 128);
    }

    @Override
    protected void registerGoals() {
        targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, false));
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        LivingEntity prey = getTarget();
        if (prey != null && prey.isAlive()) {
            Vec3 bearing = offsetFrom(prey);
            // When the offset from the prey is near zero, the bearing falls back to +X, so a zero
            // vector is never passed on.
            if (bearing.lengthSqr() < 1.0E-4) bearing = new Vec3(1, 0, 0);
            // The height is the larger of the two values plus 20: with 64 and 70 the waypoint
            // height is 90.
            setWaypointPast(prey, bearing, 15.0, (surface, preyY) -> Math.max(surface, preyY) + 20);
            lookAt(prey);
            if (tickCount % 4 == 0) level.addFreshEntity(new BulletEntity(ModNtmEntities.BULLET.get(), level, this, prey, 3.0F, 2.0F, BulletEntity.Mode.CHOPPER));
            if (tickCount % 40 == 0) level.addFreshEntity(new ChopperMineEntity(level, getX(), getY() - 1, getZ(), 0, -0.5, 0, this));
        } else if (tickCount % 100 == 0) {
            setWaypointOver(getX() + random.nextGaussian() * 50, getZ() + random.nextGaussian() * 50, 30);
        }
        // When steering returns false, the chopper gets an extra upward push of 0.1 that tick.
        if (!steerToWaypoint(0.5)) setDeltaMovement(getDeltaMovement().add(0, 0.1, 0));
    }

    private void lookAt(LivingEntity prey) {
        double dx = prey.getX() - getX(), dz = prey.getZ() - getZ();
        // The yaw comes from atan2(-dx, dz): prey due +Z gives 0° and prey due +X gives -90°. Only
        // the yaw is set.
        setYRot((float) Math.toDegrees(Math.atan2(-dx, dz)));
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return false;
    }
}
