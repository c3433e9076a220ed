/*
 * Drives a flying enemy from customServerAiStep using one piece of state, scanCooldown, which
 * counts down each server tick and is saved and loaded with the entity. With a live target, it
 * holds a waypoint over the prey. Whenever the cooldown has reached zero, it spawns a death-blast
 * entity at the prey's feet and resets the cooldown to SCAN_INTERVAL. Without prey, it picks a
 * random sky waypoint every 200 ticks.
 */
package com.selnera.entity.mob;

import com.selnera.entity.logic.EntityDeathBlast;
import com.selnera.entity.ModNtmEntities;
import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The saucer: it hangs high over its prey and, once its scanner has cooled down, burns it with a
 * death ray; without prey it wanders the sky.
 */
public class EntityUFO extends FlyingMobEntity implements Enemy {

    public static final int SCAN_INTERVAL = 200;

    /** Ticks until the next strike. */
    public int scanCooldown;

    public EntityUFO(EntityType<? extends EntityUFO> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes().add(Attributes.MAX_HEALTH, 100).add(Attributes.FOLLOW_RANGE, 128);
    }

    @Override
    protected void registerGoals() {
        targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, false));
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        // The decrement comes before the prey check, so the cooldown keeps running while there is
        // no target; a new saucer starts at 0 and fires on its first tick with prey.
        if (scanCooldown > 0) scanCooldown--;
        LivingEntity prey = getTarget();
        if (prey != null && prey.isAlive()) {
            setWaypointOver(prey.getX(), prey.getZ(), 40);
            if (scanCooldown <= 0) {
                EntityDeathBlast ray = new EntityDeathBlast(ModNtmEntities.LASER_BLAST.get(), level);
                ray.setPos(prey.getX(), prey.getY(), prey.getZ());
                level.addFreshEntity(ray);
                scanCooldown = SCAN_INTERVAL;
            }
        } else if (tickCount % 200 == 0) {
            // Patrol offsets are Gaussian with a spread of 100 blocks on each axis, and 50 is
            // passed as the last waypoint argument.
            setWaypointOver(getX() + random.nextGaussian() * 100, getZ() + random.nextGaussian() * 100, 50);
        }
        steerToWaypoint(0.6);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("scanCooldown", scanCooldown);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key reads as 0, so an entity saved without it strikes as soon as it has prey.
        scanCooldown = input.getIntOr("scanCooldown", 0);
    }
}
