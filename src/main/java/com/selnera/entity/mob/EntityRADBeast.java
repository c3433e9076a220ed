/*
 * Pairs a melee monster setup with a radiation aura run from tick. The setup gives 120 health,
 * 0.35 speed, 12 damage and a 32-block follow range, and its goals float, attack, wander and
 * target players. Every tenth server tick, the aura collects the living entities in its bounding
 * box grown by 8 blocks on each side. It passes each of them to ContaminationUtil with radiation
 * as the hazard and 5.0 as the value.
 */
package com.selnera.entity.mob;

import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;
import com.selnera.util.ContaminationUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A beast born of fallout: it burns with radiation, irradiating everything near it, and hunts the living. */
public class EntityRADBeast extends Monster {

    public EntityRADBeast(EntityType<? extends EntityRADBeast> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 120)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.ATTACK_DAMAGE, 12)
                .add(Attributes.FOLLOW_RANGE, 32);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, false));
        goalSelector.addGoal(2, new RandomStrollGoal(this, 0.8));
        targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, true));
    }

    @Override
    public void tick() {
        super.tick();
        // The client side and nine of every ten ticks stop here, so the aura fires when tickCount
        // is 0, 10, 20 and so on.
        if (level().isClientSide() || tickCount % 10 != 0) return;
        // The filter leaves out the beast itself; any other living entity in range is
        // contaminated, players and other mobs alike.
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(8.0), e -> e != this)) {
            ContaminationUtil.contaminate(living, ContaminationUtil.HazardType.RADIATION, ContaminationUtil.ContaminationType.CREATIVE, 5.0F);
        }
    }
}
