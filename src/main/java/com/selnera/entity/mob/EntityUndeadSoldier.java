/*
 * Sets up a slow, armoured melee monster with 30 health, 0.25 speed, 5 attack damage, 4 armour and
 * a 32-block follow range. Its goals run in priority order, floating before fighting and fighting
 * before wandering, while the single target goal looks for players.
 */
package com.selnera.entity.mob;

import com.selnera.entity.mob.ai.NearestAttackableTargetNTGoal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A dead soldier risen again: slow and tough, it beats at the living until it falls once more. */
public class EntityUndeadSoldier extends Monster {

    public EntityUndeadSoldier(EntityType<? extends EntityUndeadSoldier> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 30)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 5)
                .add(Attributes.ARMOR, 4)
                .add(Attributes.FOLLOW_RANGE, 32);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // false drops the chase once the target is out of sight.
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, false));
        // 0.8 moves it at 80% of the base speed while idle.
        goalSelector.addGoal(2, new RandomStrollGoal(this, 0.8));
        targetSelector.addGoal(1, new NearestAttackableTargetNTGoal<>(this, Player.class, true));
    }
}
