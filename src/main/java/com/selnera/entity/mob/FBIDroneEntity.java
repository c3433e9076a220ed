/*
 * Steers a small flying enemy from customServerAiStep. With no live target it does nothing that
 * tick. Otherwise it sets a waypoint over the prey and steers toward it. It drops a zeta bomblet
 * one block below itself when it is close above the prey on a tick that is a multiple of
 * BOMB_INTERVAL.
 */
package com.selnera.entity.mob;

import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;
import com.selnera.entity.projectile.EntityBombletZeta;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A surveillance drone: it hovers over its target and drops a bomblet on it every few seconds. */
public class FBIDroneEntity extends FlyingMobEntity implements Enemy {

    public static final int BOMB_INTERVAL = 60;

    public FBIDroneEntity(EntityType<? extends FBIDroneEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes().add(Attributes.MAX_HEALTH, 20).add(Attributes.FOLLOW_RANGE, 64);
    }

    @Override
    protected void registerGoals() {
        targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, false));
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        LivingEntity prey = getTarget();
        if (prey == null || !prey.isAlive()) return;
        setWaypointOver(prey.getX(), prey.getZ(), 10);
        steerToWaypoint(0.4);
        // Both X and Z must be strictly within 2 blocks of the prey, giving a 4×4 square; the
        // height is not checked.
        boolean above = Math.abs(prey.getX() - getX()) < 2 && Math.abs(prey.getZ() - getZ()) < 2;
        // The bomb needs both the position and the timing: being above on tick 60 drops one, while
        // being above only on ticks 61 to 119 drops none.
        if (above && tickCount % BOMB_INTERVAL == 0) level.addFreshEntity(new EntityBombletZeta(level, getX(), getY() - 1, getZ()));
    }
}
