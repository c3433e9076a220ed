/*
 * Moves a ghost by hand in tick instead of through goals or navigation. The constructor turns off
 * physics and gravity, and the target goal picks a player. On each server tick the ghost flies
 * straight at the prey's eyes at its movement-speed attribute and strikes once it is close.
 */
package com.selnera.entity.mob;

import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A ghost: it drifts straight through walls toward the player it hunts and chills what it touches. */
public class GhostEntity extends Monster {

    public GhostEntity(EntityType<? extends GhostEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 20)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.ATTACK_DAMAGE, 4)
                .add(Attributes.FOLLOW_RANGE, 64);
    }

    @Override
    protected void registerGoals() {
        targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, false));
    }

    @Override
    public void tick() {
        super.tick();
        LivingEntity prey = getTarget();
        if (prey == null || !(level() instanceof ServerLevel server)) return;
        Vec3 toward = prey.getEyePosition().subtract(getEyePosition());
        double speed = getAttributeValue(Attributes.MOVEMENT_SPEED);
        // The near-zero check avoids normalising a zero vector. Otherwise each step equals the
        // speed, 0.2 blocks a tick at the base value, so prey 10 blocks away is reached in about
        // 50 ticks.
        setDeltaMovement(toward.lengthSqr() < 1.0E-4 ? Vec3.ZERO : toward.normalize().scale(speed));
        // The step is applied with setPos, which does no collision check, so walls do not stop it.
        setPos(position().add(getDeltaMovement()));
        // Within a squared distance of 2, about 1.41 blocks, it calls doHurtTarget on every such
        // tick.
        if (distanceToSqr(prey) < 2.0) doHurtTarget(server, prey);
    }
}
